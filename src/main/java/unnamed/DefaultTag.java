/*
 * Concrete TagBase that adds nothing, optionally passing an initial value to its parent.
 */
package unnamed;

public final class DefaultTag extends TagBase {
    public DefaultTag() {
    }

    public DefaultTag(TagValue value) {
        super(value);
    }
}
