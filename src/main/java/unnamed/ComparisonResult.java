/*
 * The still-undecided state of a comparison chain. Each compare method turns a raw comparison into
 * the less, greater or active chain according to its sign.
 */
package unnamed;

import java.util.Comparator;

public final class ComparisonResult extends OrderingChain {
    /**
     * A zero sign keeps the chain active so that later comparisons decide the order.
     */
    public static final OrderingChain fromSign(int sign) {
        if (sign < 0) {
            return less;
        }
        return sign > 0 ? greater : active;
    }
    /**
     * Reports 0 because no difference has been found yet.
     */
    @Override
    public final int getSign() {
        return 0;
    }

    @Override
    public final OrderingChain compare(Object left, Object right, Comparator comparator) {
        return fromSign(comparator.compare(left, right));
    }

    @Override
    public final OrderingChain compareInts(int a, int b) {
        return fromSign(Integer.compare(a, b));
    }

    /**
     * The arguments are swapped so that true sorts before false.
     */
    @Override
    public final OrderingChain compareBooleansTrueFirst(boolean a, boolean b) {
        return fromSign(Boolean.compare(b, a));
    }

    @Override
    public final OrderingChain compareBooleansFalseFirst(boolean a, boolean b) {
        return fromSign(Boolean.compare(a, b));
    }
}
