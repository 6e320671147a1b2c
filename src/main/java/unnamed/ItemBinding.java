/*
 * An immutable record of an owner, a descriptor and a position; the constructor's long token
 * argument is not stored.
 */
package unnamed;

public final class ItemBinding {
    public final BindingOwner owner;
    public final BindingDescriptor descriptor;
    public final int position;

    public ItemBinding(BindingOwner compositionContext, BindingDescriptor recomposeScope, int i, long token) {
        this.owner = compositionContext;
        this.descriptor = recomposeScope;
        this.position = i;
    }
}
