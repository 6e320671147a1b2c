package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song of the device (a MediaStore audio row): its audio id, length in ms, title and artist,
 * plus the album id (artwork), the file path and a display subtitle where a list fills them.
 */
public class MediaItem implements Parcelable {
    public static final Parcelable.Creator<MediaItem> CREATOR = new Parcelable.Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    public long id;
    public long duration;
    public String title;
    public String artist;
    public long albumId;
    public String subtitle;
    public String path;

    public MediaItem(long id, long duration, String title, String artist) {
        this.id = id;
        this.duration = duration;
        this.title = title;
        this.artist = artist;
    }

    protected MediaItem(Parcel in) {
        this.id = in.readLong();
        this.duration = in.readLong();
        this.title = in.readString();
        this.artist = in.readString();
        this.albumId = in.readLong();
        this.subtitle = in.readString();
        this.path = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(duration);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeLong(albumId);
        dest.writeString(subtitle);
        dest.writeString(path);
    }
}
