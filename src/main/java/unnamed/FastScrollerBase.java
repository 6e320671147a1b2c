/*
 * Abstract base whose constructors both call BaseComponent's constructor with 0; the int argument
 * is ignored.
 */
package unnamed;

public abstract class FastScrollerBase extends BaseComponent {
    public FastScrollerBase() {
        super(0);
    }

    public FastScrollerBase(int i) {
        super(0);
    }
}
