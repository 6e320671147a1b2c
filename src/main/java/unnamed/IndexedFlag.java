/*
 * Holds an index and an enabled flag, both fixed, and a position that may be changed later.
 */
package unnamed;

public final class IndexedFlag {
    public final int index;


    public final boolean enabled;


    public int position;


    public IndexedFlag(int index, boolean enabled, int position) {
        this.index = index;
        this.enabled = enabled;
        this.position = position;
    }

}
