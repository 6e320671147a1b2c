/*
 * Parcelable pair of strings, written as a safe-parcelable object with first as field 1 and second
 * as field 2.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringPair extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StringPair> CREATOR = new StringPairCreator(28);
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The header position from beginObject is handed back to finishObject once both strings
        // are written.
        int header = DocumentResolver.beginObject(parcel, 20293);
        DocumentResolver.writeString(parcel, 1, this.first);
        DocumentResolver.writeString(parcel, 2, this.second);
        DocumentResolver.finishObject(parcel, header);
    }
}
