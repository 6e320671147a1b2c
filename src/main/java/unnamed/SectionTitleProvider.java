package unnamed;

/**
 * Implemented by the adapters of lists with a FastScroller: the short label (first letter) shown
 * in the scroller's handle for a row.
 */
public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
