package unnamed;

import android.os.IBinder;

/**
 * Binder proxy whose getResult sends an obtained parcel as transaction code 20 and converts the
 * reply through RemoteObjects.fromReply.
 */
public final class ServiceProxy extends BinderConnection {
    public ServiceProxy(IBinder binder, String descriptor, int i) {
        super(binder, descriptor, i);
    }

    public final RemoteObject getResult() {
        return RemoteObjects.fromReply(transact(obtainData(), 20));
    }
}
