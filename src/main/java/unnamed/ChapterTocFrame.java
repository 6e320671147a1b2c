/*
 * Models a CTOC metadata frame: an element id, top-level and ordered flags, child element ids and
 * nested frames, all stored exactly as passed in. Two frames are equal only when every field
 * matches, with arrays compared element by element. The hash uses only the two flags and the id,
 * so frames that differ only in their children share a hash while staying consistent with equals.
 */
package unnamed;

import java.util.Arrays;

public final class ChapterTocFrame extends MetadataFrame {

    public final String elementId;
    public final boolean topLevel;
    public final boolean ordered;
    public final String[] childIds;
    public final MetadataFrame[] subFrames;

    public ChapterTocFrame(
            String elementId,
            boolean isRoot,
            boolean isOrdered,
            String[] childElementIds,
            MetadataFrame[] subFrames) {
        super("CTOC");
        this.elementId = elementId;
        this.topLevel = isRoot;
        this.ordered = isOrdered;
        this.childIds = childElementIds;
        this.subFrames = subFrames;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        ChapterTocFrame other = (ChapterTocFrame) obj;
        // elementId must be non-null here and in hashCode; Arrays.equals treats two null arrays as
        // equal.
        return ordered == other.ordered
                && topLevel == other.topLevel
                && elementId.equals(other.elementId)
                && Arrays.equals(childIds, other.childIds)
                && Arrays.equals(subFrames, other.subFrames);
    }

    @Override
    public int hashCode() {
        // Example: topLevel true and ordered false give (527 + 1) * 31 + 0 = 16368, which is then
        // multiplied by 31 before the id hash is added.
        int result = (527 + (topLevel ? 1 : 0)) * 31 + (ordered ? 1 : 0);
        result = 31 * result + elementId.hashCode();
        return result;
    }
}
