/*
 * Parcelable pair of an int code and a list, created back from a Parcel by
 * IndexedParcelCreator(20). writeToParcel writes the code as field 1 and the list as field 2
 * inside one header block.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class IntListParcel extends SafeParcelableBase {
    public static final Parcelable.Creator<IntListParcel> CREATOR = new IndexedParcelCreator(20);
    public List items;
    public final int code;

    public IntListParcel(int code, List items) {
        this.code = code;
        this.items = items;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here must be passed to finishHeader after all fields are written.
        int headerStart = DocumentResolver.beginHeader(parcel, 20293);
        // Field 1 is declared with size 4, matching the single int written next.
        DocumentResolver.writeFieldHeader(parcel, 1, 4);
        parcel.writeInt(this.code);
        DocumentResolver.writeList(parcel, 2, this.items);
        DocumentResolver.finishHeader(parcel, headerStart);
    }
}
