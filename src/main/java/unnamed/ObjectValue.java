/*
 * Wraps a value so that equality and hashing delegate to it, which requires a non-null value.
 * toString prints a DescribedValue as it is and wraps any other value as Value(...).
 */
package unnamed;

public final class ObjectValue {

  public static final ValueSentinel NULL_SENTINEL = new ValueSentinel();

  public final Object value;

  public ObjectValue(Object value) {
    this.value = value;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectValue) {
      return value.equals(((ObjectValue) o).value);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return value.hashCode();
  }

  @Override
  public String toString() {
    if (value instanceof DescribedValue) {
      return value.toString();
    }
    return "Value(" + value + ")";
  }
}
