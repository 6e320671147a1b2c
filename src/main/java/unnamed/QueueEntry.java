package unnamed;

import android.os.Parcel;

/** A song as a row of a playlist table (favourites, most played, a user playlist): rowId is the row's "id". */
public class QueueEntry extends MediaItem {
    public static final Creator<QueueEntry> CREATOR = new Creator<QueueEntry>() {
        @Override
        public QueueEntry createFromParcel(Parcel in) {
            return new QueueEntry(in);
        }

        @Override
        public QueueEntry[] newArray(int size) {
            return new QueueEntry[size];
        }
    };

    public long rowId;

    public QueueEntry(long rowId, long id, long duration, String title, String artist) {
        super(id, duration, title, artist);
        this.rowId = rowId;
    }

    protected QueueEntry(Parcel in) {
        super(in);
        this.rowId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(rowId);
    }
}
