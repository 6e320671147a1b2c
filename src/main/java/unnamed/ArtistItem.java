/*
 * Carries one artist's id, name and song count and flattens them into a Parcel, so the item can be
 * passed wherever a Parcelable is accepted; CREATOR rebuilds each item through the private Parcel
 * constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An artist row of the Artists tab and of search: the MediaStore artist id, name and number of
 * songs.
 */
public final class ArtistItem implements Parcelable {
    public static final Creator<ArtistItem> CREATOR = new Creator<ArtistItem>() {
        @Override
        public ArtistItem createFromParcel(Parcel in) {
            return new ArtistItem(in);
        }

        @Override
        public ArtistItem[] newArray(int size) {
            return new ArtistItem[size];
        }
    };

    public long id;
    public String title;
    public int count;

    public ArtistItem(long id, String title, int count) {
        this.id = id;
        this.title = title;
        this.count = count;
    }

    private ArtistItem(Parcel in) {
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
        // Writes long, string, int in the same order the Parcel constructor reads them back;
        // changing or reordering one side without the other shifts every later field.
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeInt(count);
    }
}
