/*
 * Accumulates caption text and style markers for one cue and turns them into a SubtitleCue.
 * Characters enter the current line through appendChar and leave it through backspace, while
 * earlier lines wait in completedLines. buildText walks pendingSpans in order to lay underline,
 * italic and colour spans over the current line. buildCue joins the finished lines with that text.
 * It derives the line, horizontal position and alignment from column, indent, tabOffset, mode and
 * baseRow.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;

/**
 * Builds caption {@link SubtitleCue}s. Positioning and text alignment information is tracked.
 * Styles are added as {@link IndexedFlag}s and text via {@link #appendChar(char)}.
 */
public final class Cea608CueBuilder {
    /**
     * Markers, each with a position into buffer, kept in position order. buildText ends each
     * marker at the next one's position, and backspace moves only the markers at the end.
     */
    public final ArrayList<IndexedFlag> pendingSpans;
    /**
     * Earlier lines, which buildCue places before the current line, each followed by a newline.
     */
    public final ArrayList<CharSequence> completedLines;
    /**
     * Characters of the current line, capped at 32 by appendChar.
     */
    public final StringBuilder buffer;
    public int mode;
    public int column;
    public int indent;
    public int tabOffset;
    public int baseRow;

    /**
     * @param mode The initial mode
     * @param baseRow The base row
     */
    public Cea608CueBuilder(int mode, int baseRow) {
        pendingSpans = new ArrayList<>();
        completedLines = new ArrayList<>();
        buffer = new StringBuilder();

        this.mode = mode;
        pendingSpans.clear();
        completedLines.clear();
        buffer.setLength(0);
        column = 15;
        indent = 0;
        tabOffset = 0;
        this.baseRow = baseRow;
    }

    /**
     * Append the given character to the current line.
     *
     * @param ch The character to be appended.
     */
    public final void appendChar(char ch) {
        // A line holds at most 32 characters. Any further characters are dropped, not wrapped.
        if (buffer.length() < 32) {
            buffer.append(ch);
        }
    }

    /** Backspace the end of the current line. */
    public final void backspace() {
        int length = buffer.length();
        if (length > 0) {
            buffer.delete(length - 1, length);
            // Markers sitting at the old end of the line move back one place along with the
            // deleted character. The scan runs from the last marker and stops at the first one
            // positioned elsewhere, so earlier markers keep their positions.
            for (int i = pendingSpans.size() - 1; i >= 0; i--) {
                IndexedFlag repeatableControl = pendingSpans.get(i);
                if (repeatableControl.position == length) {
                    repeatableControl.position--;
                } else {
                    break;
                }
            }
        }
    }

    public final SubtitleCue buildCue(int textAlignment) {

        SpannableStringBuilder cueString = new SpannableStringBuilder();
        // Add any pending full lines.
        for (int i = 0; i < completedLines.size(); i++) {
            cueString.append(completedLines.get(i));
            cueString.append('\n');
        }
        // Add the line currently being built.
        cueString.append(buildText());

        // Null is returned only when there are no finished lines and the current line builds to no
        // text, because any finished line adds at least a newline.
        if (cueString.length() == 0) {
            // The cue is empty.
            return null;
        }

        // Padding is measured on a 32-column grid, and the length includes the newlines of
        // finished lines. Example: indent 4, tabOffset 0 and 10 characters give startPadding 4,
        // endPadding 18 and delta -14.
        int startPadding = indent + tabOffset;
        int endPadding = 32 - startPadding - cueString.length();
        int startEndPaddingDelta = startPadding - endPadding;

        // Integer.MIN_VALUE means no alignment was given; derive it from the padding.
        if (textAlignment == Integer.MIN_VALUE) {
            // Only mode 2 can centre or end-align. A padding difference under 3, or text
            // overflowing the row, centres the text, and more space at the start end-aligns it.
            // Every other case is start-aligned. Example: startPadding 11 and 10 characters give
            // endPadding 11 and delta 0, so alignment 1.
            if (mode == 2
                    && (Math.abs(startEndPaddingDelta) < 3 || endPadding < 0)) {
                textAlignment = 1;
            } else if (mode == 2 && startEndPaddingDelta > 0) {
                textAlignment = 2;
            } else {
                textAlignment = 0;
            }
        }
        float position;
        switch (textAlignment) {
            case 1:
                position = 0.5f;
                break;
            case 2:
                // The right text edge is mapped into 0.1 to 0.9 of the width. Example: endPadding
                // 6 gives 0.1 + 26/32 × 0.8 = 0.75.
                position = 0.1f + ((32 - endPadding) / 32f * 0.8f);
                break;
            default:
                // The left text edge is mapped the same way. Example: startPadding 4 gives 0.1 +
                // 4/32 × 0.8 = 0.2.
                position = 0.1f + ((startPadding / 32f) * 0.8f);
                break;
        }
        // For the line argument, columns above 7 become column - 17, so 15 gives -2. Lower columns
        // stay as they are, except that mode 1 subtracts baseRow - 1, so column 3 with baseRow 4
        // gives 0.
        return new SubtitleCue(cueString,
                Layout.Alignment.ALIGN_NORMAL,
                null,
                null,
                column > 7 ? column - 17 : column - (mode == 1 ? baseRow - 1 : 0),
                1,
                Integer.MIN_VALUE,
                position,
                textAlignment,
                Integer.MIN_VALUE,
                -Float.MAX_VALUE,
                -Float.MAX_VALUE,
                -Float.MAX_VALUE,
                false,
                Color.BLACK,
                Integer.MIN_VALUE,
                0.0f,
                0);
    }

    public final boolean isEmpty() {
        // Cursor fields such as column, indent and mode are not counted; only stored text and
        // markers make a builder non-empty.
        return pendingSpans.isEmpty() && completedLines.isEmpty() && buffer.length() == 0;
    }

    /**
     * Builds the text of the line currently being constructed.
     *
     * @return The text of the line currently being constructed.
     */
    public final SpannableString buildText() {
        // The current line is copied here, so spans set below never touch buffer.
        SpannableStringBuilder builder = new SpannableStringBuilder(buffer);
        int length = builder.length();

        // A start of -1 means no underline or italic range is open. A colour of -1 means no colour
        // has been chosen yet.
        int italicStartPosition = -1;
        int underlineStartPosition = -1;
        int foregroundColorStartPosition = 0;
        int foregroundColor = -1;
        int nextForegroundColor = -1;
        boolean italicsSet = false;

        int i = 0;
        while (i < pendingSpans.size()) {
            IndexedFlag span = pendingSpans.get(i);
            boolean underline = span.enabled;
            int control = span.index;
            // Index 8 changes neither italics nor colour. Index 7 turns italics on and keeps the
            // colour. Any other index turns italics off and selects CaptionDecoder.COLORS at that
            // index.
            if (control != 8) {
                italicsSet = control == 7;
                if (control != 7) {
                    nextForegroundColor = CaptionDecoder.COLORS[control];
                }
            }
            int position = span.position;
            // Each marker reaches to the next marker's position, and the last one reaches to the
            // end of the line.
            int nextSpanPosition = ++i < pendingSpans.size() ? pendingSpans.get(i).position : length;
            // A marker covering no text has already updated italicsSet and nextForegroundColor, so
            // its state carries into the next marker.
            if (position == nextSpanPosition) {
                // This span doesn't cover any text: ignore it.
                continue;
            }
            // An open underline closes where a marker without underline begins, and a range opens
            // at the first underlined marker. The italic range below follows the same rule.
            if (underlineStartPosition != -1 && !underline) {
                builder.setSpan(
                        new UnderlineSpan(),
                        underlineStartPosition,
                        position,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                underlineStartPosition = -1;
            } else if (underlineStartPosition == -1 && underline) {
                underlineStartPosition = position;
            }

            if (italicStartPosition != -1 && !italicsSet) {
                builder.setSpan(
                        new StyleSpan(Typeface.ITALIC),
                        italicStartPosition,
                        position,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                italicStartPosition = -1;
            } else if (italicStartPosition == -1 && italicsSet) {
                italicStartPosition = position;
            }

            // A colour range closes only when the colour changes, so consecutive markers with the
            // same colour share one span.
            if (nextForegroundColor != foregroundColor) {
                if (foregroundColor != -1) {
                    builder.setSpan(
                            new ForegroundColorSpan(foregroundColor),
                            foregroundColorStartPosition,
                            position,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                foregroundColor = nextForegroundColor;
                foregroundColorStartPosition = position;
            }
        }
        // Ranges still open run to the end of the line. A range that would start at the end is
        // skipped, since it would be empty.
        if (underlineStartPosition != -1 && underlineStartPosition != length) {
            builder.setSpan(
                    new UnderlineSpan(), underlineStartPosition, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (italicStartPosition != -1 && italicStartPosition != length) {
            builder.setSpan(
                    new StyleSpan(Typeface.ITALIC), italicStartPosition, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (foregroundColorStartPosition != length && foregroundColor != -1) {
            builder.setSpan(
                    new ForegroundColorSpan(foregroundColor),
                    foregroundColorStartPosition,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return new SpannableString(builder);
    }
}
