/*
 * Answers seek queries in one of three modes held in mode. Mode 0 reads seekSource as a
 * CompositeSeekSource and returns the earliest seek points of its seekers; mode 1 reads it as an
 * AudioStreamInfo with a SeekTable and finds the table entries around a time; any other mode
 * returns one fixed SeekPointPair. The two duration constructors build that fixed case, and only
 * modes 0 and 1 report seekable.
 */
package unnamed;

public class SeekMapImpl implements SeekIndex {
    public int mode;
    /**
     * Holds a CompositeSeekSource, an AudioStreamInfo or a SeekPointPair, matching mode; the
     * getters cast it without checking.
     */
    public final Object seekSource;
    public final long durationUs;

    public SeekMapImpl(long durationUs) {
        this(durationUs, 0L);
        this.mode = 2;
    }

    public SeekMapImpl(long durationUs, long startPositionUs) {
        // A zero start reuses the shared START point; otherwise a point at time 0 and position
        // startPositionUs is made, and the same point fills both halves of the pair.
        SeekPosition seekPoint = startPositionUs == 0L
                ? SeekPosition.START
                : new SeekPosition(0L, startPositionUs);
        this.seekSource = new SeekPointPair(seekPoint, seekPoint);
        this.durationUs = durationUs;
        this.mode = 2;
    }

    /**
     * The caller must pair seekSource with the matching mode, since getSeekPoints and
     * getDurationUs cast it from mode alone.
     */
    public SeekMapImpl(Object seekSource, long durationUs, int mode) {
        this.mode = mode;
        this.seekSource = seekSource;
        this.durationUs = durationUs;
    }

    @Override
    public final boolean isSeekable() {
        switch (this.mode) {
            case 0:
                return true;
            case 1:
                return true;
            default:
                return false;
        }
    }

    @Override
    public final SeekPointPair getSeekPoints(long timeUs) {
        int mode = this.mode;
        Object source = this.seekSource;
        switch (mode) {
            case 0:
                CompositeSeekSource result = (CompositeSeekSource) source;
                SeekPointPair res = result.seekers[0].seekPointsAt(timeUs);
                // Pick the earliest seek point among all sources
                for (int j = 1; j < ((CompositeSeekSource) source).seekers.length; j++) {
                    SeekPointPair candidate = ((CompositeSeekSource) source).seekers[j].seekPointsAt(timeUs);
                    // Only the first point's time is compared; on a tie the earlier seeker in the
                    // array is kept.
                    if (candidate.first.timeUs < res.first.timeUs) {
                        res = candidate;
                    }
                }
                return res;
            case 1:
                AudioStreamInfo hlsMediaParser = (AudioStreamInfo) source;
                SeekTable bytePositions = (SeekTable) hlsMediaParser.seekTable;
                long[] timesUs = bytePositions.pointSampleNumbers;
                long[] positions = bytePositions.pointOffsets;
                // The time is converted to a sample index and clamped to [0, totalSamples - 1];
                // for example, 1.5 s at 44100 Hz gives sample 66150.
                long targetTimeInSegment = timeUs * hlsMediaParser.sampleRate / 1000000L;
                long targetTimeInSegment1 =
                        ArrayUtil.constrain(
                                targetTimeInSegment, 0L, hlsMediaParser.totalSamples - 1L);
                int segmentIndex =
                        ArrayUtil.binarySearchFloor(timesUs, targetTimeInSegment1, false);
                // An index of -1 is read as sample 0 at offset 0.
                long segmentStartTimeUs = segmentIndex == -1 ? 0L : timesUs[segmentIndex];
                long segmentStartPositionInMediaSequence =
                        segmentIndex == -1 ? 0L : positions[segmentIndex];

                // The entry's sample is converted back to microseconds, and the durationUs field
                // is added to each table offset to form the position.
                long startPointTimeUs = segmentStartTimeUs * 1000000L / hlsMediaParser.sampleRate;
                SeekPosition startPoint =
                        new SeekPosition(
                                startPointTimeUs,
                                durationUs + segmentStartPositionInMediaSequence);
                // If the time falls exactly on an entry, or the entry is the table's last, the
                // start point is returned twice; otherwise the next entry becomes the end point.
                if (startPointTimeUs != timeUs
                        && segmentIndex != ((SeekTable) hlsMediaParser.seekTable).pointSampleNumbers.length - 1) {
                    SeekPosition endPoint =
                            new SeekPosition(
                                    ((SeekTable) hlsMediaParser.seekTable).pointSampleNumbers[segmentIndex + 1] * 1000000L
                                            / hlsMediaParser.sampleRate,
                                    durationUs + ((SeekTable) hlsMediaParser.seekTable).pointOffsets[segmentIndex + 1]);
                    return new SeekPointPair(startPoint, endPoint);
                } else {
                    return new SeekPointPair(startPoint, startPoint);
                }
            default:
                return (SeekPointPair) source;
        }
    }

    @Override
    public final long getDurationUs() {
        switch (this.mode) {
            case 0:
                return this.durationUs;
            case 1:
                // Mode 1 asks the stream info for its duration instead of using the stored field.
                return ((AudioStreamInfo) this.seekSource).getDurationUs();
            default:
                return this.durationUs;
        }
    }
}
