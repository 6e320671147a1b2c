/*
 * Binder stub for the INativeContentAd descriptor that answers remote calls by transaction id.
 * Most getters delegate to the NativeAdAssets adapter, and ids 2, 10 and 12 to 14 act on the o3
 * content ad. Each handled id writes writeNoException before any result and returns true. Any
 * other id returns false, the Binder signal that the call was not handled.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;

import java.util.List;

public final class NativeContentAdStub extends BinderStub implements IInterface {
    public final String identifier;
    public final NativeAdAssets adapter;
    public final com.google.android.gms.internal.ads.o3 contentAd;

    public NativeContentAdStub(String identifier, com.google.android.gms.internal.ads.o3 contentAd, NativeAdAssets adapter) {
        super("com.google.android.gms.ads.internal.formats.client.INativeContentAd");
        this.identifier = identifier;
        this.contentAd = contentAd;
        this.adapter = adapter;
    }

    @Override
    public final boolean dispatchTransaction(int functionId, Parcel parcel, Parcel reply) {
        switch (functionId) {
            // The content ad is wrapped in a ContextWrapper2 and sent back as a binder interface.
            case 2:
                ContextWrapper2 wrapper = new ContextWrapper2(this.contentAd);
                reply.writeNoException();
                ParcelHelper.writeStrongInterface(reply, wrapper);
                return true;
            case 3:
                String headline = this.adapter.getHeadline();
                reply.writeNoException();
                reply.writeString(headline);
                return true;
            case 4:
                NativeAdAssets assets = this.adapter;
                List images;
                // The images, logo and AdChoices icon fields are read while holding the assets
                // object's monitor, so a concurrent writer that locks the same object cannot be
                // seen half-way through.
                synchronized (assets) {
                    images = assets.images;
                }
                reply.writeNoException();
                reply.writeList(images);
                return true;
            case 5:
                String body = this.adapter.getBody();
                reply.writeNoException();
                reply.writeString(body);
                return true;
            case 6:
                NativeAdAssets assets2 = this.adapter;
                AdImageSource logo;
                synchronized (assets2) {
                    logo = assets2.logo;
                }
                reply.writeNoException();
                ParcelHelper.writeStrongInterface(reply, logo);
                return true;
            case 7:
                String callToAction = this.adapter.getCallToAction();
                reply.writeNoException();
                reply.writeString(callToAction);
                return true;
            case 8:
                String advertiser = this.adapter.getAdvertiser();
                reply.writeNoException();
                reply.writeString(advertiser);
                return true;
            case 9:
                Bundle extras = this.adapter.getExtras();
                reply.writeNoException();
                ParcelHelper.writeReturnParcelable(reply, extras);
                return true;
            case 10:
                // No arguments are read and only the no-exception marker is replied.
                this.contentAd.p();
                reply.writeNoException();
                return true;
            case 11:
                VideoControllerBinder videoController = this.adapter.getVideoController();
                reply.writeNoException();
                ParcelHelper.writeStrongInterface(reply, videoController);
                return true;
            case 12:
                // Ids 12 to 14 each take one Bundle argument. enforceNoDataAvail is called after
                // reading it, so extra trailing data in the request is checked before the ad is
                // touched.
                Bundle bundle = (Bundle) ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
                ParcelHelper.enforceNoDataAvail(parcel);
                com.google.android.gms.internal.ads.o3 o3Var = this.contentAd;
                // Ids 12 and 14 call into o3's n under the content ad's monitor.
                synchronized (o3Var) {
                    o3Var.n.d(bundle);
                }
                reply.writeNoException();
                return true;
            case 13:
                Bundle bundle2 = (Bundle) ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
                ParcelHelper.enforceNoDataAvail(parcel);
                boolean q = this.contentAd.q(bundle2);
                reply.writeNoException();
                // The boolean from q travels as an int, 1 for true and 0 for false.
                reply.writeInt(q ? 1 : 0);
                return true;
            case 14:
                Bundle bundle3 = (Bundle) ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
                ParcelHelper.enforceNoDataAvail(parcel);
                com.google.android.gms.internal.ads.o3 o3Var2 = this.contentAd;
                synchronized (o3Var2) {
                    o3Var2.n.m(bundle3);
                }
                reply.writeNoException();
                return true;
            case 15:
                AdChoicesInfoBinder adChoicesInfo = this.adapter.getAdChoicesInfo();
                reply.writeNoException();
                ParcelHelper.writeStrongInterface(reply, adChoicesInfo);
                return true;
            case 16:
                NativeAdAssets assets3 = this.adapter;
                AdChoicesIconHandle adChoicesIcon;
                synchronized (assets3) {
                    adChoicesIcon = assets3.adChoicesIcon;
                }
                reply.writeNoException();
                ParcelHelper.writeStrongInterface(reply, adChoicesIcon);
                return true;
            case 17:
                // Returns the identifier given at construction.
                String str = this.identifier;
                reply.writeNoException();
                reply.writeString(str);
                return true;
            default:
                return false;
        }
    }
}
