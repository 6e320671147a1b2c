/*
 * Holds one chapter entry tagged "CHAP": an id, start and end times in milliseconds, start and end
 * byte offsets and nested sub-frames, compared by value so two frames with the same fields and
 * sub-frame contents are equal.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public final class ChapterFrame extends MetadataFrame
{
    public final he3[] subFrames;
    public final String chapterId;
    public final long endOffset;
    public final long startOffset;
    public final int startTimeMs;
    public final int endTimeMs;

    public ChapterFrame(
            String chapterId,
            int startTimeMs,
            int endTimeMs,
            long startOffset,
            long endOffset,
            he3[] subFrames)
    {
        super("CHAP");
        // Rejects a chapter that ends before it starts; a zero-length chapter with equal times
        // passes.
        Checks.checkArgument(startTimeMs <= endTimeMs);
        this.chapterId = chapterId;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.subFrames = subFrames;
    }

    @Override
    public final boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (other == null || getClass() != other.getClass())
        {
            return false;
        }

        ChapterFrame that = (ChapterFrame) other;
        return startTimeMs == that.startTimeMs
                && endTimeMs == that.endTimeMs
                && startOffset == that.startOffset
                && endOffset == that.endOffset
                && Objects.equals(chapterId, that.chapterId)
                && Arrays.equals(subFrames, that.subFrames);
    }

    @Override
    public final int hashCode()
    {
        int result = 17;
        result = 31 * result + startTimeMs;
        result = 31 * result + endTimeMs;
        // The casts keep only the low 32 bits, so offsets 5 and 4294967301 contribute the same;
        // subFrames is left out, which frames equal under equals still satisfy.
        result = 31 * result + (int) startOffset;
        result = 31 * result + (int) endOffset;
        result = 31 * result + chapterId.hashCode();
        return result;
    }
}
