/*
 * Passes its binder, descriptor and version unchanged to BinderConnection.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteSessionBinder extends BinderConnection {
    public RemoteSessionBinder(IBinder binder, String descriptor, int version) {
        super(binder, descriptor, version);
    }
}
