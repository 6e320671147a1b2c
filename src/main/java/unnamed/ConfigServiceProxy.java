/*
 * A binder client that sends a ConfigData to the remote side as a one-way call. It takes a parcel
 * from the base connection, writes the parcelable into it and transacts without waiting for a
 * reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ConfigServiceProxy extends BinderConnection implements ConfigReceiver {
    public ConfigServiceProxy(IBinder binder, String descriptor, int i) {
        super(binder, descriptor, i);
    }

    @Override
    public final void deliverConfig(ConfigData data) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelWriter.writeParcelable(parcel, data);
        transactOneway(parcel);
    }
}
