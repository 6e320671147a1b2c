/*
 * Immutable set of three booleans copied from a FlagSetBuilder, compared by value over all three
 * flags.
 */
package unnamed;

public final class FlagSet {
    public static final FlagSet DEFAULT = new FlagSetBuilder(6).build();
    public final boolean flagOne;
    public final boolean flagTwo;
    public final boolean flagThree;

    public FlagSet(FlagSetBuilder builder) {
        this.flagOne = builder.flagOne;
        this.flagTwo = builder.flagTwo;
        this.flagThree = builder.flagThree;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires exactly the same class, so a null or any other type is never equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FlagSet other = (FlagSet) o;
        return this.flagOne == other.flagOne && this.flagTwo == other.flagTwo && this.flagThree == other.flagThree;
    }

    @Override
    public final int hashCode() {
        // Packs the flags as bits, flagOne 4, flagTwo 2 and flagThree 1, so each of the eight
        // combinations hashes to a distinct value from 0 to 7; for example true, false, true gives
        // 4 + 0 + 1 = 5.
        int result = flagOne ? 4 : 0;
        result = result + (flagTwo ? 2 : 0);
        result = result + (flagThree ? 1 : 0);
        return result;
    }
}
