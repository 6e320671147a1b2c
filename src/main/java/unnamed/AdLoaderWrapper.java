/*
 * Wraps an i9 builder by handing it unchanged to BaseBuilder's constructor.
 */
package unnamed;

public final class AdLoaderWrapper extends BaseBuilder {
    public AdLoaderWrapper(com.google.android.gms.internal.ads.i9 builder) {super(builder);}
}
