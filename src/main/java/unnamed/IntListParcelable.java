/*
 * Parcelable that holds a list of Integers, written as field 1 inside a header block that
 * DocumentResolver begins and finishes.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.measurement.internal.zzls;

import java.util.ArrayList;
import java.util.List;

public final class IntListParcelable extends ParcelableBase {
    public static final Parcelable.Creator<IntListParcelable> CREATOR = new IndexedParcelCreator(9);

    public final List values;

    public IntListParcelable(ArrayList arrayList) {
        this.values = arrayList;
    }

    public static IntListParcelable of(zzls... items) {
        ArrayList arrayList = new ArrayList(1);
        // Only items[0] is read, so any further arguments are ignored, and calling with no
        // arguments throws ArrayIndexOutOfBoundsException.
        arrayList.add(Integer.valueOf(items[0].t));
        return new IntListParcelable(arrayList);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = DocumentResolver.beginHeader(parcel, 20293);
        DocumentResolver.writeIntegerList(parcel, 1, this.values);
        // Must follow every field write, since it closes the block opened by beginHeader.
        DocumentResolver.finishHeader(parcel, header);
    }
}
