/*
 * A concrete BaseBuilder that only passes its i9 source to the superclass.
 */
package unnamed;

public final class SimpleBaseAdapter extends BaseBuilder
{
    public SimpleBaseAdapter( com.google.android.gms.internal.ads.i9 source )
    {
        super( source );
    }
}
