package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A playlist row of the Playlists tab: the list id (-3 Favourites, -2 Most played, -1 Recently
 * added, else a user playlist of PlaylistDatabase), its title, number of songs, the MediaStore
 * id of the song whose artwork is its cover, and when it was made (ms).
 */
public final class FolderItem implements Parcelable {
    public static final Creator<FolderItem> CREATOR = new Creator<FolderItem>() {
        @Override
        public FolderItem createFromParcel(Parcel in) {
            return new FolderItem(in);
        }

        @Override
        public FolderItem[] newArray(int size) {
            return new FolderItem[size];
        }
    };

    public long id;
    public String title;
    public int count;
    public long coverId;
    public long dateAdded;

    public FolderItem(long id, String title, int count, long coverId, long dateAdded) {
        this.id = id;
        this.title = title;
        this.count = count;
        this.coverId = coverId;
        this.dateAdded = dateAdded;
    }

    private FolderItem(Parcel in) {
        id = in.readLong();
        title = in.readString();
        count = in.readInt();
        coverId = in.readLong();
        dateAdded = in.readLong();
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
        dest.writeLong(coverId);
        dest.writeLong(dateAdded);
    }
}
