/*
 * Extends Cancellable without adding any members of its own.
 */
package unnamed;

public interface CancellableHandle extends Cancellable {
}
