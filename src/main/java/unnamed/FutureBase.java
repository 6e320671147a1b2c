/*
 * Future base that counts as cancelled exactly when its t_2 state holds a CancellationState.
 */
package unnamed;

public abstract class FutureBase extends com.google.common.util.concurrent.b implements FutureMarker {
    @Override
    public final boolean isCancelled() {
        return this.t_2 instanceof CancellationState;
    }
}
