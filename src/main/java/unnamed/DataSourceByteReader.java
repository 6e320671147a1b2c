/*
 * Reads the whole stream described by dataSpec into the growable data array through a
 * CountingDataSource, whose running bytesRead count tells where the next chunk goes. Because
 * cancel does nothing, a running load ends only when the source reports end of input or throws.
 */
package unnamed;

import androidx.media3.datasource.AssetDataSource;
import androidx.media3.datasource.ContentDataSource;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.RawResourceDataSource;
import androidx.media3.datasource.UdpDataSource;

import java.io.IOException;
import java.util.Arrays;

public final class DataSourceByteReader implements LoadTask
{
    public final DataSpec2 dataSpec;
    public final CountingDataSource dataSource;
    public byte[] data;

    public DataSourceByteReader(DataSpec2 dataSpec, ByteSource dataSourceFactory)
    {
        super();
        CountingDrawable.nextId.getAndIncrement();
        this.dataSpec = dataSpec;
        dataSource = new CountingDataSource(dataSourceFactory);
    }

    @Override
    public void load() throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException
    {
        CountingDataSource dataSource = this.dataSource;
        int totalRead = 0;
        int bytesRead = 0;
        // Resetting the counter makes the write offset start at 0 for this load.
        dataSource.bytesRead = 0;
        try
        {
            dataSource.open(dataSpec);
            byte[] output = null;

            while (bytesRead != -1)
            {
                totalRead = (int) dataSource.bytesRead;
                if (data == null)
                {
                    data = new byte[1024];
                }
                else if (totalRead == data.length)
                {
                    // A full buffer doubles while keeping the bytes already read: after 1024 bytes
                    // it becomes 2048, then 4096.
                    data = Arrays.copyOf(data, data.length * 2);
                }
                output = data;
                bytesRead = dataSource.read(output, totalRead, output.length - totalRead);
            }
        }
        finally
        {
            try
            {
                // Closing happens even when open or read throws; a failure while closing is
                // dropped so it cannot hide the original exception.
                dataSource.close();
            }
            catch (IOException ignored)
            {
            }
        }
    }

    @Override
    public void cancel()
    {
        // Do nothing.
    }

}
