/*
 * Describes one load by its source, URI, request headers, start position and length, all stored in
 * final fields.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class LoadEventRecord {
    public static final AtomicLong idCounter = new AtomicLong();
    public final long length;
    public final long position;
    public final DataSpec2 dataSource;
    public final Map requestHeaders;
    public final Uri uri;

    public LoadEventRecord(DataSpec2 dataSource2, long position) {
        // This short form takes the URI from the source, uses the immutable empty map for headers,
        // and sets the length to 0.
        this(dataSource2, dataSource2.uri, Collections.emptyMap(), position, 0L);
    }

    public LoadEventRecord(DataSpec2 dataSource2, Uri uri2, Map map, long position, long length) {
        this.dataSource = dataSource2;
        this.uri = uri2;
        // The caller's map is stored by reference, so later changes to it show through this
        // record.
        this.requestHeaders = map;
        this.position = position;
        this.length = length;
    }
}
