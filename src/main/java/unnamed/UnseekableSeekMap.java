/*
 * Seek map that reports a duration of -1, maps every time to position 0 and returns a fixed flags
 * value, passing both positions to the base.
 */
package unnamed;

public final class UnseekableSeekMap extends SeekMapBase implements TimeSeeker {
    @Override
    public long getDurationUs() {
        return -1L;
    }

    @Override
    public long getPositionForTime(long timeUs) {
        return 0L;
    }

    @Override
    public int getSeekFlags() {
        return -2147483647;
    }

    public UnseekableSeekMap(long startPositionUs, long dataEndPosition)
    {
        super(startPositionUs, dataEndPosition);
    }
}
