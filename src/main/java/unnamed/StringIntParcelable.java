/*
 * A Parcelable pair of an int and a string, with a null string stored as an empty one so
 * writeString never gets null. writeToParcel writes the string as field 1 and the int as field 2
 * between beginHeader and finishHeader, passing finishHeader the position beginHeader returned.
 * CREATOR is a ParcelCreator made with 9.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringIntParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StringIntParcelable> CREATOR = new ParcelCreator(9);
    public final String text;
    public final int number;

    public StringIntParcelable(int number, String text) {
        this.text = (text == null) ? "" : text;
        this.number = number;
    }

    @Override
    public final void writeToParcel(Parcel out, int dest) {
        int i = DocumentResolver.beginHeader(out, 20293);
        DocumentResolver.writeString(out, 1, text);
        DocumentResolver.writeFieldHeader(out, 2, 4);
        out.writeInt(number);
        DocumentResolver.finishHeader(out, i);
    }
}
