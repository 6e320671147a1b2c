/*
 * Hands the adapter unchanged to BaseBuilder's constructor and adds no behavior of its own.
 */
package unnamed;

public final class AdapterWrapper extends BaseBuilder {
    public AdapterWrapper(com.google.android.gms.internal.ads.i9 adapter) {
        super(adapter);
    }
}
