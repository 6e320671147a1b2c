/*
 * A binder client that writes a list into a parcel with writeTypedList and sends it as a one-way
 * transaction. It does not wait for a reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public final class ListenerServiceProxy extends BinderConnection implements TypedListReceiver {
    public ListenerServiceProxy(IBinder binder, String descriptor, int i) {
        super(binder, descriptor, i);
    }

    @Override
    public final void deliver(List list) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeTypedList(list);
        transactOneway(parcel);
    }
}
