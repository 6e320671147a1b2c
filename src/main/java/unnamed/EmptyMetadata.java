/*
 * Metadata source with no entries: size is zero, lookup by key returns null, and every positional
 * read throws IndexOutOfBoundsException. EMPTY is a shared instance.
 */
package unnamed;

public final class EmptyMetadata extends ValueSource {
    public static final EmptyMetadata EMPTY = new EmptyMetadata();

    @Override
    public MapKey getEntry(int index) {
        throw new IndexOutOfBoundsException("cannot read from empty metadata");
    }

    @Override
    public Object getValue(int index) {
        throw new IndexOutOfBoundsException("cannot read from empty metadata");
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public Object findIndex(MapKey key) {
        return null;
    }
}
