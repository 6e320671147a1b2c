/*
 * Wraps an IBinder as a BinderConnection, passing the interface descriptor string and 3 to the
 * superclass constructor.
 */
package unnamed;

import android.os.IBinder;

public final class AdPreloaderCreatorProxy extends BinderConnection {
    public AdPreloaderCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdPreloaderCreator", 3);
    }
}
