/*
 * Binder proxy whose one call writes a RequestParcel and sends it as transaction 4. The caller
 * supplies the descriptor and the base code for BinderConnection.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class ServiceProxy extends BinderConnection implements ServiceInterface {
    public ServiceProxy(IBinder binder, String descriptor, int code)
    {
        super(binder, descriptor, code);
    }

    @Override
    public final void writeRequest(RequestParcel request)
    {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeParcelable(parcel, request);
        sendParcel(parcel, 4);
    }
}
