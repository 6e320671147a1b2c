/*
 * Callback that decides whether a given integer index is accepted.
 */
package unnamed;

public interface SlotPredicate {
    boolean accept(int index);
}
