package unnamed;

/**
 * Orders items by two booleans taken from a FormatSpec and an index.
 */
public final class SortKey implements Comparable {
    public final boolean flagged;
    public final boolean matchesIndex;

    public SortKey(FormatSpec rule, int videoIndex) {
        int i = rule.flags;
        // Only bit 0 of rule.flags is tested.
        this.flagged = (i & 1) == 1;
        this.matchesIndex = com.google.android.gms.internal.ads.xb.K(videoIndex, false);
    }

    @Override
    public final int compareTo(Object obj) {
        SortKey s = (SortKey) obj;
        // matchesIndex is compared first; flagged settles only the ties.
        return CompareChain.start.compare(this.matchesIndex, s.matchesIndex).compare(this.flagged, s.flagged).result();
    }
}
