package unnamed;

import java.io.File;

/**
 * One key of the LruDiskStore: whether a published file exists (readable), its size, and the
 * edit in progress, if any.
 */
public final class CacheEntry {
    public final LruDiskStore store;
    public final String key;
    public boolean readable;
    public long length;
    public CacheEditor currentEditor;

    public CacheEntry(LruDiskStore store, String key) {
        this.store = store;
        this.key = key;
    }

    public File getCleanFile(int index) {
        return new File(store.directory, key + "." + index);
    }

    public File getDirtyFile(int index) {
        return new File(store.directory, key + "." + index + ".tmp");
    }
}
