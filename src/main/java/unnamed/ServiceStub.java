/*
 * Binder stub that answers transaction codes 1 and 2 with a no-exception reply and returns false
 * for any other code.
 */
package unnamed;

import android.os.Parcel;

public final class ServiceStub extends BinderStub implements StatusCallback{
    public ServiceStub(String str) {
        super(str);
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2) {
        if (i != 1) {
            // Code 2 first reads one int and calls ParcelReader.checkNoData on the parcel; code 1
            // replies at once.
            if (i != 2) {
                return false;
            }
            parcel.readInt();
            ParcelReader.checkNoData(parcel);
        }
        parcel2.writeNoException();
        return true;
    }

    @Override
    public final void onStatusChanged(int status) {
    }

    @Override
    public final void onConnected() {
    }
}
