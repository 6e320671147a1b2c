package unnamed;

import java.io.IOException;

/**
 * An open edit of one LruDiskStore entry; the bytes go to the entry's dirty file.
 */
public final class CacheEditor {
    public final LruDiskStore cache;
    public final CacheEntry entry;
    // Whether each value was written during this edit (one value per entry here).
    public final boolean[] written = new boolean[1];
    // Set when writing the dirty file failed, so the edit must not be published.
    public boolean hasErrors;

    public CacheEditor(LruDiskStore cache, CacheEntry entry) {
        this.cache = cache;
        this.entry = entry;
    }

    /** Drops what was written; the entry keeps its published file, if it had one. */
    public void abort() throws IOException {
        LruDiskStore.completeEdit(cache, this, false);
    }
}
