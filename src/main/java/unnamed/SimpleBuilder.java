/*
 * Adds nothing to BaseBuilder; the constructor only passes its source on.
 */
package unnamed;

public final class SimpleBuilder extends BaseBuilder
{
    public SimpleBuilder(final com.google.android.gms.internal.ads.i9 source) {
        super(source);
    }
}
