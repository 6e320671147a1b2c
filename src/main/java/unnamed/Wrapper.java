/*
 * Holds a single DelegateSource reference, fixed at construction.
 */
package unnamed;

public final class Wrapper
{
    public final DelegateSource source;

    public Wrapper(DelegateSource source)
    {
        this.source = source;
    }
}
