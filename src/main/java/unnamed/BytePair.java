/*
 * Holds two bytes and compares them by value: equals matches any BytePair with the same first and
 * second.
 */
package unnamed;

public abstract class BytePair {
    public byte first;
    public byte second;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof BytePair)) {
            return false;
        }

        BytePair castOther = (BytePair) other;
        return this.first == castOther.first && this.second == castOther.second;
    }

    @Override
    public int hashCode() {
        // With first 1 and second 2 the hash is 31 + 2 = 33.
        return 31 * first + second;
    }
}
