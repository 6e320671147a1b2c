/*
 * Adds nothing to BaseWrapper; it only passes source on to its constructor.
 */
package unnamed;

public final class WrappedInput extends BaseWrapper {
   public WrappedInput(InputSource source) {
      super(source);
   }
}
