/*
 * Saved view state that carries an extra Bundle after the superclass state. The parcel constructor
 * reads in the same order that writeToParcel writes. With no loader given, it falls back to this
 * class's loader. extras stays null when the object is built from superState.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateBundle extends SavedStateBase
{
    public static final Parcelable.Creator<SavedStateBundle> CREATOR = new StateCreator(9);
    public Bundle extras;

    public SavedStateBundle(Parcel in, ClassLoader loader)
    {
        super(in, loader);
        if (loader == null) {
            loader = SavedStateBundle.class.getClassLoader();
        }

        this.extras = in.readBundle(loader);
    }

    @Override
    public final void writeToParcel(Parcel out, int flags)
    {
        super.writeToParcel(out, flags);
        out.writeBundle(this.extras);
    }

    public SavedStateBundle(Parcelable superState)
    {
        super(superState);
    }
}
