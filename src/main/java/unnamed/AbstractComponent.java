/*
 * An abstract ComponentBase subtype whose only addition is the constant ZERO.
 */
package unnamed;

public abstract class AbstractComponent extends ComponentBase
{
    public static final int ZERO = 0;
}
