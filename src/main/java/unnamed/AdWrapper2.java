/*
 * Passes an i9 ad object straight to the BaseBuilder constructor and adds nothing else.
 */
package unnamed;

public final class AdWrapper2 extends BaseBuilder {
    public AdWrapper2(com.google.android.gms.internal.ads.i9 ad) {
        super(ad);
    }
}
