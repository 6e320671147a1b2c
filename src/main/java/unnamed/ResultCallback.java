/*
 * Single-method callback that receives one untyped result object through accept.
 */
package unnamed;

public interface ResultCallback {
    void accept(Object t);
}
