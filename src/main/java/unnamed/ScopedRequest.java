/*
 * Parcelable request holding a version, a minimum version, extra flags and an array of Scope
 * objects. writeToParcel writes them as one safe-parcelable object with numbered fields, and
 * CREATOR builds instances.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class ScopedRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ScopedRequest> CREATOR = new ScopeRequestCreator(28);
    public final int extraFlags;
    public final Scope[] scopes;
    public final int version;
    public final int minVersion;

    public ScopedRequest(int version, int minVersion, int extraFlags, Scope[] scopes) {
        this.version = version;
        this.minVersion = minVersion;
        this.extraFlags = extraFlags;
        this.scopes = scopes;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The value returned by beginObject must be passed to finishObject after the last field,
        // so every field write has to sit between these two calls.
        int header = DocumentResolver.beginObject(parcel, 20293);
        // Each int is preceded by a header carrying its field number (1, 2 and 3 in turn) and then
        // written with writeInt.
        DocumentResolver.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        DocumentResolver.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.minVersion);
        DocumentResolver.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.extraFlags);
        // The scopes go in as field 4, a typed array written with the same flags the parcel write
        // received.
        DocumentResolver.writeTypedArray(parcel, 4, this.scopes, i);
        DocumentResolver.finishObject(parcel, header);
    }
}
