/*
 * Client-side binder proxy for a remote offline-utilities interface. Each method obtains a parcel
 * from BinderConnection, writes its arguments in a fixed order and sends it under its own
 * transaction code (1, 3, 4, 5 or 6). The remote side must read the arguments in the same order
 * and with the same codes.
 */
package unnamed;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

public final class OfflineUtilsProxy extends BinderConnection implements OfflineUtilsInterface {
    public OfflineUtilsProxy(IBinder binder)
    {
        // The descriptor string names the remote interface that this proxy talks to.
        super(binder, "com.google.android.gms.ads.internal.offline.IOfflineUtils", 3);
    }

    @Override
    public final void handleIntent(Intent intent)
    {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeParcelable(parcel, intent);
        sendParcel(parcel, 1);
    }

    @Override
    public final void requestData(String[] strings, int[] ints, ObjectWrapper wrapper) {
        Parcel parcel = obtainParcel();
        // The string array goes first, then the int array, then the binder; the receiver must read
        // them in this sequence.
        parcel.writeStringArray(strings);
        parcel.writeIntArray(ints);
        ParcelUtils.writeBinder(parcel, wrapper);
        sendParcel(parcel, 5);
    }

    @Override
    public final void sendCallback(ObjectWrapper wrapper, OfflineParcel data) {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeBinder(parcel, wrapper);
        ParcelUtils.writeParcelable(parcel, data);
        sendParcel(parcel, 6);
    }

    @Override
    public final void ping()
    {
        // Sends a parcel with no arguments of its own under code 3.
        sendParcel(obtainParcel(), 3);
    }

    @Override
    public final void registerCallback(ObjectWrapper callback)
    {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeBinder(parcel, callback);
        sendParcel(parcel, 4);
    }
}
