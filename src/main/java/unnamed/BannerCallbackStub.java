/*
 * Receives binder transactions for a banner-load callback and turns each into a call on the
 * BannerLoadCallback held by the LoadParams. Before reporting success, it stores the loaded view
 * or interscroller proxy on the shared BannerAdHolder. onTransact reads the arguments for codes 1
 * to 4, checks the end of the parcel, then writes a no-exception reply. Any other code returns
 * false without reading data or writing a reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.view.View;

public final class BannerCallbackStub extends BinderStub implements BannerCallback {
    public final BannerAdHolder adapter;
    public final LoadParams listener;

    public BannerCallbackStub(BannerAdHolder adHolder, LoadParams loadParams) {
        super("com.google.android.gms.ads.internal.mediation.client.rtb.IBannerCallback");
        this.adapter = adHolder;
        this.listener = loadParams;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        BannerAdHolder adapter = this.adapter;
        LoadParams listener = this.listener;
        // Code 1 carries a wrapped view, 2 a failure message, 3 a typed error parcel and 4 an
        // interscroller binder.
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    if (code != 4) {
                        return false;
                    }
                    InterscrollerAdProxy interscroller;
                    IBinder binder = data.readStrongBinder();
                    if (binder == null) {
                        interscroller = null;
                    } else {
                        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationInterscrollerAd");
                        // An in-process object of the proxy type is used directly; a remote binder
                        // is wrapped in a new proxy.
                        interscroller = queryLocalInterface instanceof InterscrollerAdProxy ? (InterscrollerAdProxy) queryLocalInterface : new InterscrollerAdProxy(binder);
                    }
                    ParcelUtil.checkEnd(data);
                    // The proxy is stored before onLoaded is called, so it is already on the
                    // holder when the listener runs.
                    adapter.interscrollerAd = interscroller;
                    ((BannerLoadCallback) listener.callback).onLoaded();
                } else {
                    ErrorParcel error = (ErrorParcel) ParcelUtil.readTyped(data, ErrorParcel.CREATOR);
                    ParcelUtil.checkEnd(data);
                    onAdReceived(error);
                }
            } else {
                // The message may be null and is passed on unchanged; this path always reports
                // failure code 0.
                String string = data.readString();
                ParcelUtil.checkEnd(data);
                ((BannerLoadCallback) listener.callback).onFailed(0, string);
            }
        } else {
            ObjectHandle handle = ContextWrapper2.asInterface(data.readStrongBinder());
            ParcelUtil.checkEnd(data);
            // The unwrapped object is cast to View, so a non-View object throws ClassCastException
            // here and nothing is reported.
            adapter.adView = (View) ContextWrapper2.unwrap(handle);
            ((BannerLoadCallback) listener.callback).onLoaded();
        }
        reply.writeNoException();
        return true;
    }

    /**
     * Code 3 routes through this method, so an error reaches the listener the same way whether it
     * comes from a transaction or from a direct call.
     */
    @Override
    public final void onAdReceived(ErrorParcel error) {
        ((BannerLoadCallback) this.listener.callback).onError(error);
    }
}
