package unnamed;

/**
 * Immutable pair of an index and its selected state.
 */
public final class IndexedFlag2 {
    public final int index;
    public final boolean selected;

    // The first argument is not stored.
    public IndexedFlag2(int kind, int index, boolean selected) {
        this.index = index;
        this.selected = selected;
    }
}
