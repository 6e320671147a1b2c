/*
 * Adapts a ReadableDataSource to InputStream over the region given by a DataSpec2. Every read
 * overload funnels into the three-argument read. That read opens the source on first use and fails
 * its state check once the stream is closed. close releases the source at most once.
 */
package unnamed;

import androidx.media3.datasource.AssetDataSource;
import androidx.media3.datasource.ContentDataSource;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.RawResourceDataSource;
import androidx.media3.datasource.UdpDataSource;

import java.io.InputStream;

public final class DataSourceInputStream extends InputStream {
    public final ReadableDataSource dataSource;
    public final DataSpec2 dataSpec;
    /**
     * opened flips once, on the first read. closed is set by close and stops close from reaching
     * the source a second time.
     */
    public boolean opened = false;
    public boolean closed = false;
    /**
     * A one-byte scratch buffer reused by the single-byte read, so that read allocates nothing per
     * call.
     */
    public final byte[] singleByteBuffer = new byte[1];

    public DataSourceInputStream(ReadableDataSource dataSource, DataSpec2 dataSpec) {
        this.dataSource = dataSource;
        this.dataSpec = dataSpec;
    }

    @Override
    public final void close() throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException {
        // If dataSource.close throws, closed stays false and a later close tries again.
        if (!this.closed) {
            this.dataSource.close();
            this.closed = true;
        }
    }

    @Override
    public final int read() throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException {
        if (read(this.singleByteBuffer, 0, this.singleByteBuffer.length) == -1) {
            return -1;
        }
        // Masking with 255 maps the signed byte into 0..255, as InputStream requires. For example,
        // byte -1 becomes 255, so it cannot be confused with the -1 end-of-stream result.
        return this.singleByteBuffer[0] & 255;
    }

    @Override
    public final int read(byte[] buffer) throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException {
        return read(buffer, 0, buffer.length);
    }

    @Override // java.io.InputStream
    public final int read(byte[] buffer, int offset, int length) throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException {
        Checks.checkState(!this.closed);
        // the data source is opened lazily on the first read
        if (!this.opened) {
            // If open throws, opened stays false and the next read attempts to open again.
            this.dataSource.open(this.dataSpec);
            this.opened = true;
        }
        int read = this.dataSource.read(buffer, offset, length);
        if (read == -1) {
            return -1;
        }
        return read;
    }
}
