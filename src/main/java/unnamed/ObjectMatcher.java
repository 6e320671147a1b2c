/*
 * Single-method predicate over any Object, so a lambda or method reference can implement it.
 */
package unnamed;

public interface ObjectMatcher {
   boolean test(Object value);
}
