package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the Folders tab: a folder holding songs, or a song file. id is its absolute path.
 * media is the song; for a folder it has a negative id and the folder's name as title, and count
 * is the number of songs inside.
 */
public final class FileItem implements Parcelable {
    public static final Creator<FileItem> CREATOR = new Creator<FileItem>() {
        @Override
        public FileItem createFromParcel(Parcel in) {
            return new FileItem(in);
        }

        @Override
        public FileItem[] newArray(int size) {
            return new FileItem[size];
        }
    };

    public String id;
    public MediaItem media;
    public int count;
    public String subtitle;

    public FileItem(String id, MediaItem media, int count, String subtitle) {
        this.id = id;
        this.media = media;
        this.count = count;
        this.subtitle = subtitle;
    }

    private FileItem(Parcel in) {
        id = in.readString();
        media = in.readParcelable(MediaItem.class.getClassLoader());
        count = in.readInt();
        subtitle = in.readString();
    }

    /** True for a folder row, false for a song file. */
    public final boolean isFolder() {
        return media.id < 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(media, flags);
        dest.writeInt(count);
        dest.writeString(subtitle);
    }
}
