package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A genre row of the Genres tab and of search: the MediaStore genre id and name, and its number
 * of songs (-1 until counted, see ArtistGenreAdapter.loadGenreBitmap).
 */
public final class AlbumItem implements Parcelable {
    public static final Creator<AlbumItem> CREATOR = new Creator<AlbumItem>() {
        @Override
        public AlbumItem createFromParcel(Parcel in) {
            return new AlbumItem(in);
        }

        @Override
        public AlbumItem[] newArray(int size) {
            return new AlbumItem[size];
        }
    };

    public long id;
    public String title;
    public int count;

    public AlbumItem(long id, String title, int count) {
        this.id = id;
        this.title = title;
        this.count = count;
    }

    private AlbumItem(Parcel in) {
        id = in.readLong();
        title = in.readString();
        count = in.readInt();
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
    }
}
