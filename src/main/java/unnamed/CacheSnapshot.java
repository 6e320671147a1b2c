/*
 * Holds the open streams of one published store entry. Closing the snapshot closes each stream, so
 * a reader must close it once done.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * The published value of an LruDiskStore entry, open for reading.
 */
public final class CacheSnapshot implements Closeable {
    public final InputStream[] inputStreams;

    public CacheSnapshot(InputStream[] inputStreams) {
        this.inputStreams = inputStreams;
    }

    @Override
    public void close() throws IOException {
        for (InputStream in : inputStreams) {
            // Null slots are skipped, so a snapshot with an unopened stream still closes the rest.
            if (in != null) {
                in.close();
            }
        }
    }
}
