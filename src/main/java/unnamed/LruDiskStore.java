package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The size-bounded file store under ImageDiskCache: one file per key ("key.0"), written to a
 * dirty file ("key.0.tmp") and renamed when the edit completes. When the files pass maxSize, the
 * least recently used are deleted. The order of use lives in memory; on open it starts from the
 * files' modification times.
 */
public final class LruDiskStore {
    /** Where writes go when even the dirty file cannot be opened: the bytes are dropped. */
    public static final OutputStream nullOutputStream = new OutputStream() {
        @Override
        public void write(int b) {
        }
    };

    public final File directory;
    public final long maxSize;
    public long size;
    public boolean closed;
    // Access order: the eldest entry is the least recently used.
    public final LinkedHashMap<String, CacheEntry> entries = new LinkedHashMap<>(0, 0.75f, true);

    private LruDiskStore(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    public static LruDiskStore open(File directory, long maxSize) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        LruDiskStore store = new LruDiskStore(directory, maxSize);
        File[] files = directory.listFiles();
        List<File> clean = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                // Left-over dirty files belong to edits that never completed.
                if (file.getName().endsWith(".tmp")) {
                    file.delete();
                } else if (file.getName().endsWith(".0")) {
                    clean.add(file);
                }
            }
        }
        clean.sort((a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File file : clean) {
            String name = file.getName();
            CacheEntry entry = new CacheEntry(store, name.substring(0, name.length() - 2));
            entry.readable = true;
            entry.length = file.length();
            store.entries.put(entry.key, entry);
            store.size += entry.length;
        }
        return store;
    }

    public synchronized CacheSnapshot get(String key) throws IOException {
        checkOpen();
        CacheEntry entry = entries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        InputStream in;
        try {
            in = new FileInputStream(entry.getCleanFile(0));
        } catch (IOException e) {
            return null;
        }
        return new CacheSnapshot(new InputStream[]{in});
    }

    /** An editor for the key, or null while another edit of it is open. */
    public synchronized CacheEditor edit(String key) throws IOException {
        checkOpen();
        CacheEntry entry = entries.get(key);
        if (entry == null) {
            entry = new CacheEntry(this, key);
            entries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        CacheEditor editor = new CacheEditor(this, entry);
        entry.currentEditor = editor;
        return editor;
    }

    /** Publishes (success) or drops what the editor wrote, then trims the store to maxSize. */
    public static void completeEdit(LruDiskStore store, CacheEditor editor, boolean success) throws IOException {
        synchronized (store) {
            CacheEntry entry = (CacheEntry) editor.entry;
            if (entry.currentEditor != editor) {
                throw new IllegalStateException();
            }
            File dirty = entry.getDirtyFile(0);
            if (success && dirty.exists()) {
                File clean = entry.getCleanFile(0);
                clean.delete();
                if (!dirty.renameTo(clean)) {
                    throw new IOException("Cannot rename " + dirty);
                }
                store.size += clean.length() - entry.length;
                entry.length = clean.length();
                entry.readable = true;
            } else {
                dirty.delete();
            }
            entry.currentEditor = null;
            if (!entry.readable) {
                store.entries.remove(entry.key);
            }
            store.trimToSize();
        }
    }

    public synchronized boolean remove(String key) throws IOException {
        checkOpen();
        CacheEntry entry = entries.get(key);
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        entry.getCleanFile(0).delete();
        size -= entry.length;
        entries.remove(key);
        return true;
    }

    public synchronized void flush() throws IOException {
        checkOpen();
        trimToSize();
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    /** Aborts the open edits; the files stay. */
    public synchronized void close() throws IOException {
        if (closed) {
            return;
        }
        for (CacheEntry entry : new ArrayList<>(entries.values())) {
            if (entry.currentEditor != null) {
                entry.currentEditor.abort();
            }
        }
        closed = true;
    }

    private void trimToSize() {
        Iterator<Map.Entry<String, CacheEntry>> eldest = entries.entrySet().iterator();
        while (size > maxSize && eldest.hasNext()) {
            CacheEntry entry = eldest.next().getValue();
            if (entry.currentEditor == null) {
                entry.getCleanFile(0).delete();
                size -= entry.length;
                eldest.remove();
            }
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }
}
