/*
 * Abstract base whose constructor passes eleven nulls and two false flags to PlayerComponentBase.
 */
package unnamed;

public abstract class AbstractPlayerBase extends PlayerComponentBase {
    protected AbstractPlayerBase() {
        super(null, null, null, null, null, null, null, null, null, null, null, false, false);
    }
}
