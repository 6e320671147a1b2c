/*
 * Builder subclass that only passes its source object to `BaseBuilder`.
 */
package unnamed;

public final class AdWrapper extends BaseBuilder {
    public AdWrapper(com.google.android.gms.internal.ads.i9 source) {
        super(source);
    }
}
