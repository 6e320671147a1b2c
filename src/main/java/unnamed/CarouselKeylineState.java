package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the default keylines together with the lists of shifted start and end keylines, and
 * builds new keylines by interpolating, moving and redistributing them.
 */
public final class CarouselKeylineState {

    public final Keylines defaultKeylines;

    public final List leftKeylines;

    public final List rightKeylines;

    public final float leftDistance;

    public final float rightDistance;

    public final float[] leftOffsets;

    public final float[] rightOffsets;

    public CarouselKeylineState(Keylines defaultKeylines, ArrayList leftKeylines, ArrayList rightKeylines) {
        this.defaultKeylines = defaultKeylines;
        this.leftKeylines = Collections.unmodifiableList(leftKeylines);
        this.rightKeylines = Collections.unmodifiableList(rightKeylines);

        // Distance between the start reference of the shifted start keylines and that of the
        // default keylines. It sets the width of the scroll window in which the start list is
        // interpolated. leftKeylines must not be empty.
        float start = ((Keylines) ListUtils.getFromEnd(1, leftKeylines)).startReference().offset;
        float end = defaultKeylines.startReference().offset;
        this.leftDistance = start - end;
        // Mirror of leftDistance for the end side. It is measured from the default end reference
        // back to the shifted one, so a shift toward the start gives a positive value.
        this.rightDistance = defaultKeylines.endReference().offset - ((Keylines)ListUtils.getFromEnd(1, rightKeylines)).endReference().offset;
        // Each offsets array has one entry per keylines in its list. interpolate relies on that
        // match to turn an offset index back into a list index.
        this.leftOffsets = computeOffsets(leftDistance, leftKeylines, true);
        this.rightOffsets = computeOffsets(rightDistance, rightKeylines, false);
    }

    /**
     * Populates an array with the cumulative offset values for a specific Keylines list.
     *
     * @param start Total distance the offsets are taken relative to
     * @param keylinesList List of keylines
     * @param shiftLeft Whether the start references (true) or the end references (false) are compared
     * @return Array of offsets, the last one being 1
     */
    public static float[] computeOffsets(float start,
                                         ArrayList keylinesList,
                                         boolean shiftLeft) {

        // offsets[0] is always 0. Each later entry adds the step between neighbouring references
        // divided by start. Example: start 100 and start references at 0, 30 and 100 give [0, 0.3,
        // 1]. An empty list gives an empty array, and a single keylines gives [0].
        int size = keylinesList.size();
        float[] offsets = new float[size];

        Keylines previousKl;
        Keylines currentKl;
        float distance;
        float offset;
        for (int i = 1; i < size; i++) {
            previousKl = (Keylines) keylinesList.get(i - 1);
            currentKl = (Keylines) keylinesList.get(i);
            if (shiftLeft) {
                distance = currentKl.startReference().offset - previousKl.startReference().offset;
            } else {
                distance = previousKl.endReference().offset - currentKl.endReference().offset;
            }
            offset = distance / start;
            // The last entry is forced to exactly 1, so progress 1 always lands on the final pair
            // even when the steps do not sum to start. With start 0, the inner entries become
            // Infinity or NaN, but the last is still 1.
            offsets[i] = (i == size - 1) ? 1 : offsets[i - 1] + offset;
        }
        return offsets;
    }

    /**
     * Moves the specified item to a new position and returns a newly created Keylines.
     *
     * @param keylines Base Keylines used for creating the new Keylines
     * @param fromIndex Index of the item to be moved
     * @param toIndex Index of the new position of the item being moved
     * @param startItemPosition Position where the first item starts
     * @param rangeStart First index of the range of items that get flagged
     * @param rangeEnd Last index of the range of items that get flagged
     * @param availableSpace Value passed on to the keyline builder
     * @return Newly created Keylines
     */
    public static Keylines moveKeyline(Keylines keylines,
                                       int fromIndex,
                                       int toIndex,
                                       float startItemPosition,
                                       int rangeStart,
                                       int rangeEnd,
                                       int availableSpace) {
        List kls = keylines.items;
        ArrayList keylinesList = new ArrayList(kls);
        // toIndex is applied to the list after the removal. Moving an item forward therefore
        // places it one slot earlier than in the original indexing.
        Keyline keyline = (Keyline) keylinesList.remove(fromIndex);
        keylinesList.add(toIndex, keyline);

        KeylineBuilder builder = new KeylineBuilder(availableSpace, keylines.itemSize);

        // Items are laid end to end from startItemPosition, and each keyline's location is the
        // centre of its item. Example: start 0 and sizes 40 and 60 give centres 20 and 70.
        for (int i = 0; i < keylinesList.size(); i++) {
            Keyline kl = (Keyline) keylinesList.get(i);
            float width = kl.size;
            boolean inMaskArea = false;

            // The flagged range is inclusive at both ends. It is checked against the indices after
            // the move.
            if (i >= rangeStart && i <= rangeEnd) inMaskArea = true;

            builder.addKeyline(startItemPosition + width / 2, kl.mask, width, inMaskArea, kl.pinned, kl.cutoff, 0, 0);

            startItemPosition += kl.size;
        }
        return builder.build();
    }

    /** Returns the corresponding keyline for a particular x scroll position. */
    public final Keylines getKeylineForPosition(float carouselScroll, float minScroll, float maxScroll) {
        // Scroll positions between the two windows use the default keylines. Below leftWindow the
        // start list is interpolated, and above rightWindow the end list is.
        float leftWindow = minScroll + leftDistance;
        float rightWindow = maxScroll - rightDistance;
        float startPoint = getStartKeyline().boundary().leadingMargin;

        float endPoint = getEndKeyline().boundary().trailingMargin;

        // Exact float comparison. The window grows by the margin only when the distance equals it
        // exactly.
        if (leftDistance == startPoint) leftWindow += startPoint;
        if (rightDistance == endPoint) rightWindow -= endPoint;

        if (carouselScroll < leftWindow) {
            // Progress runs from 1 at minScroll to 0 at leftWindow. The fully shifted start
            // keylines therefore apply at minScroll.
            float progress = MathUtils.mapRange(1, 0, minScroll, leftWindow, carouselScroll);
            return interpolate(progress, leftKeylines, leftOffsets);
        }
        else if (carouselScroll > rightWindow) {
            // Progress runs from 0 at rightWindow to 1 at maxScroll.
            float progress = MathUtils.mapRange(0, 1, rightWindow, maxScroll, carouselScroll);
            return interpolate(progress, rightKeylines, rightOffsets);
        } else {
            return defaultKeylines;
        }
    }

    /**
     * Retrieves two Keylines from keylinesList which are currently closest to the passed in progress
     * value, then linearly interpolates them together to create a new Keyline.
     *
     * <p>For example, if keylinesList contains Keylines with progress values [0f, 0.5f, 1f], and a
     * progress value of 0.75f is passed in, then the Keylines with progress values of 0.5f and 1f would
     * be interpolated, since 0.75f is between 0.5f and 1f.
     *
     * <p>If linear interpolation is not possible between two Keylines, i.e. the Keylines don't have
     * the same item size or the same number of keylines, an error is logged and null is returned.
     *
     * @param progress Progress value from 0f to 1f
     * @param keylinesList List of keylines
     * @param offsets Offset values
     * @return Interpolated Keylines
     */
    private static Keylines interpolate(float progress,
                                        List keylinesList,
                                        float[] offsets) {

        // Holds [alpha, from index, to index]. The indices are stored as floats and cast back
        // below.
        float[] interpoledKlInfo = new float[3];
        float previousKlOffset = offsets[0];

        int offsetsCount = offsets.length;
        // Picks the first offset that is at least progress, and pairs it with its predecessor. If
        // none qualifies, or there are fewer than two offsets, the array stays zero and index 0 is
        // interpolated with itself at alpha 0.
        for (int i = 1; i < offsetsCount; i++) {
            float currentOffset = offsets[i];
            if (progress <= currentOffset) {
                // Rescales progress within the chosen segment. With offsets [0, 0.5, 1] and
                // progress 0.75, the pair is indices 1 and 2 with alpha 0.5.
                interpoledKlInfo[0] = MathUtils.mapRange(0, 1, previousKlOffset, currentOffset, progress);
                interpoledKlInfo[1] = i - 1;
                interpoledKlInfo[2] = i;
                break;
            } else
                previousKlOffset = currentOffset;
        }
        Keylines from = (Keylines) keylinesList.get((int) interpoledKlInfo[1]);
        Keylines to = (Keylines) keylinesList.get((int) interpoledKlInfo[2]);

        float alpha = interpoledKlInfo[0];
        float fromItemSize = from.itemSize;
        List fromKeylinesList = from.items;

        // A null return here passes straight out of getKeylineForPosition to its caller.
        if (fromItemSize != to.itemSize) {
            Logger.log("Keylines being linearly interpolated must have the same item size.");
            return null;
        }

        List toKeylinesList = to.items;
        ArrayList keylinesResult = new ArrayList();

        if (fromKeylinesList.size() != toKeylinesList.size()) {
            Logger.log("Keylines being linearly interpolated must have the same number of keylines.");
            return null;
        }

        for (int i = 0; i < fromKeylinesList.size(); i++) {
            Keyline interpolatedChild;
            Keyline fromChild = (Keyline) fromKeylinesList.get(i);
            Keyline toChild = (Keyline) toKeylinesList.get(i);
            // Only offset, location, mask and size are interpolated. The remaining four arguments
            // are always false or zero, whatever the inputs held.
            interpolatedChild =
                    new Keyline(
                            MathUtils.lerp(fromChild.offset, toChild.offset, alpha),
                            MathUtils.lerp(fromChild.location, toChild.location, alpha),
                            MathUtils.lerp(fromChild.mask, toChild.mask, alpha),
                            MathUtils.lerp(fromChild.size, toChild.size, alpha),
                            false,
                            0F,
                            0F,
                            0F);
            keylinesResult.add(interpolatedChild);
        }
        // The focal range goes through lerpInt. Item size and config always come from the from
        // side.
        int focusedRangeStart = MathUtils.lerpInt(from.rangeStart, alpha, to.rangeStart);
        int focusedRangeEnd = MathUtils.lerpInt(from.rangeEnd, alpha, to.rangeEnd);
        return new Keylines(from.itemSize, keylinesResult, focusedRangeStart, focusedRangeEnd, from.config);
    }

    /**
     * Generates new keylines in which every keyline that is not pinned shrinks by an equal share of
     * containerSize, while pinned keylines are kept as they are.
     *
     * @param keylines Initial Keylines to be modified
     * @param containerSize Size shared out among the keylines that are not pinned
     * @param availableSpace Value passed on to the keyline builder
     * @param disableMargins Whether the items start at containerSize and the shift is recorded as the
     * first rather than the second margin
     * @param childMargins Margins used when computing the mask of each keyline
     * @return Newly created Keylines
     */
    public static Keylines distributeKeylines(Keylines keylines,
                                              float containerSize,
                                              int availableSpace,
                                              boolean disableMargins,
                                              float childMargins) {
        List kls = keylines.items;
        ArrayList peekList = new ArrayList(kls);
        KeylineBuilder builder = new KeylineBuilder(availableSpace, keylines.itemSize);

        int pinnedKeylinesNumber = 0;
        for (Keyline kl : (List<Keyline>) kls) {
            if (kl.pinned) pinnedKeylinesNumber++;
        }

        // Each unpinned keyline shrinks by the same share. Example: containerSize 30 with four
        // keylines, one of them pinned, shrinks the other three by 10 each. If all are pinned, the
        // float division gives Infinity or NaN, but the value is then never used.
        float elasticPeekSpacer = containerSize / (float)(kls.size() - pinnedKeylinesNumber);
        float startPosition = disableMargins ? containerSize : 0;

        for (int i = 0; i < peekList.size(); i++) {
            Keyline kl = (Keyline) peekList.get(i);
            float width = kl.size;

            // Pinned keylines keep their location and do not advance startPosition, so the
            // unpinned ones pack around them.
            if (kl.pinned)
                builder.addKeyline(kl.location, kl.mask, width, false, true, kl.cutoff, 0, 0);
            else {
                boolean isMasked = false;
                if (i >= keylines.rangeStart && i <= keylines.rangeEnd)
                    isMasked = true;

                float newCarouselWidth = width - elasticPeekSpacer;
                float mask =
                        AnimationUtils2.computeMask(newCarouselWidth, keylines.itemSize, childMargins);
                // The centre of the shrunk item, placed right after the previous unpinned item.
                float newLeftBound = newCarouselWidth / 2 + startPosition;
                // The absolute move from the old location. It goes into the first margin slot when
                // disableMargins is set, otherwise into the second.
                float shift = Math.abs(newLeftBound - kl.location);
                builder.addKeyline(
                        newLeftBound,
                        mask,
                        newCarouselWidth,
                        isMasked,
                        false,
                        kl.cutoff,
                        disableMargins ? shift : 0,
                        !disableMargins ? shift : 0);
                startPosition += newCarouselWidth;
            }
        }
        return builder.build();
    }

    /**
     * Throws if leftKeylines is empty.
     */
    public final Keylines getStartKeyline() {
        return (Keylines) leftKeylines.get(leftKeylines.size() - 1);
    }

    /**
     * Throws if rightKeylines is empty.
     */
    public final Keylines getEndKeyline() {
        return (Keylines) rightKeylines.get(rightKeylines.size() - 1);
    }
}
