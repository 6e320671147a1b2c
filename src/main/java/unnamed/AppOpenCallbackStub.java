/*
 * Receives binder transactions for an app-open load callback and forwards each one to the
 * AppOpenListener stored in callback.listener. Code 2 reports a load. Code 3 reads a string and
 * reports a failure with code 0. Code 4 reads a typed ErrorInfo and routes it through handleAd.
 */
package unnamed;

import android.os.Parcel;

public final class AppOpenCallbackStub extends BinderStub implements ServiceInterface {
    public final LoadParams callback;

    public AppOpenCallbackStub(LoadParams appOpenAdLoadCallbackAdapter) {
        super("com.google.android.gms.ads.internal.mediation.client.rtb.IAppOpenCallback");
        callback = appOpenAdLoadCallbackAdapter;
    }

    @Override
    public final boolean dispatchTransaction(int what, Parcel parcel, Parcel parcel2) {
        switch (what) {
            case 2:
                ((AppOpenListener) callback.listener).onAdLoaded();
                break;
            case 3:
                String responseInfo = parcel.readString();
                ParcelHelper.checkEnd(parcel);
                ((AppOpenListener) callback.listener).onAdFailed(0, responseInfo);
                break;
            case 4:
                ErrorInfo error = (ErrorInfo) ParcelHelper.readTyped(parcel, ErrorInfo.CREATOR);
                ParcelHelper.checkEnd(parcel);
                handleAd(error);
                break;
            // Unknown codes return false and write nothing to the reply parcel.
            default:
                return false;
        }
        parcel2.writeNoException();
        return true;
    }

    @Override
    public final void handleAd(ErrorInfo ad) {
        ((AppOpenListener) callback.listener).onAdError(ad);
    }
}
