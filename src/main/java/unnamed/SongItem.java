package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An album row of the Albums tab and of search: the MediaStore album id, name, number of songs,
 * and the album artist as subtitle.
 */
public final class SongItem implements Parcelable {
    public static final Creator<SongItem> CREATOR = new Creator<SongItem>() {
        @Override
        public SongItem createFromParcel(Parcel in) {
            return new SongItem(in);
        }

        @Override
        public SongItem[] newArray(int size) {
            return new SongItem[size];
        }
    };

    public long id;
    public String title;
    public int count;
    public String subtitle;

    public SongItem(long id, String title, int count, String subtitle) {
        this.id = id;
        this.title = title;
        this.count = count;
        this.subtitle = subtitle;
    }

    private SongItem(Parcel in) {
        id = in.readLong();
        title = in.readString();
        count = in.readInt();
        subtitle = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeInt(count);
        dest.writeString(subtitle);
    }
}
