/*
 * Declares one callback method, which receives another Listener as its argument.
 */
package unnamed;

public interface Listener {
    void accept(Listener listener);
}
