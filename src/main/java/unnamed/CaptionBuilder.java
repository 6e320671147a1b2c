/*
 * Builds styled caption text line by line: characters collect in lineBuilder, and style changes
 * open or close spans over it, with a start index of -1 marking a style as off. A newline turns
 * the current line into a SpannableString, with any still-open styles applied up to its end, adds
 * it to lines, and keeps those styles open from index 0 of the next line. argb and the static
 * tables turn per-channel codes into packed colors. reset sets every instance field to its
 * starting value, and the constructor relies on it.
 */
package unnamed;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;

public final class CaptionBuilder {
    public static final int[] BACKGROUND_COLORS;
    public static final int[] BACKGROUND_INDICES;
    public static final int DEFAULT_BACKGROUND;
    public static final int DEFAULT_FOREGROUND;
    public static final int[] FOREGROUND_COLORS;
    public static final int[] FOREGROUND_INDICES;
    public static final int[] OPACITY_CODES;
    public static final boolean[] VISIBLE_ROWS;
    public int backgroundColor;
    /**
     * Index in lineBuilder where the open background span begins, or -1 when none is open;
     * foregroundStart, italicStart and underlineStart follow the same rule.
     */
    public int backgroundStart;
    public int column;
    public int cursorIndex;
    public int foregroundColor;
    public int foregroundStart;
    public boolean italic;
    public int italicStart;
    public final SpannableStringBuilder lineBuilder;
    public int lineCount;
    public final ArrayList<SpannableString> lines;
    /**
     * Line cap for lines; appendChar also caps at 15 whatever this holds, so values above 15
     * change nothing.
     */
    public int maxLines;
    public int mode;
    public int pendingBackground;
    public int row;
    public boolean rollUp;
    public int scrollOffset;
    public int scrollX;
    public static final int[] STYLE_CODES;
    public int underlineStart;
    public boolean underline;
    public int channel;

    public static final int[] UNDERLINE_CODES;

    static {
        // argb(0,0,0,0): opacity code 0 maps to alpha 255 and each 0 channel to 0, giving opaque
        // black.
        DEFAULT_BACKGROUND = argb(0, 0, 0, 0);
        // argb(2,2,2,0): channels above 1 become 255, giving opaque white.
        DEFAULT_FOREGROUND = argb(2, 2, 2, 0);
        // Opacity code 3 maps to alpha 0, so this is fully transparent black.
        final int transparent = argb(0, 0, 0, 3);
        // Parallel tables of seven entries, one column per index; FOREGROUND_COLORS and
        // BACKGROUND_COLORS hold the colors derived above.
        STYLE_CODES = new int[]{0, 0, 0, 0, 0, 2, 0};
        UNDERLINE_CODES = new int[]{0, 0, 0, 0, 0, 0, 2};
        OPACITY_CODES = new int[]{3, 3, 3, 3, 3, 3, 1};
        VISIBLE_ROWS = new boolean[]{false, false, false, true, true, true, false};
        BACKGROUND_COLORS = new int[]{DEFAULT_BACKGROUND, transparent, DEFAULT_BACKGROUND, DEFAULT_BACKGROUND, transparent, DEFAULT_BACKGROUND, DEFAULT_BACKGROUND};
        FOREGROUND_INDICES = new int[]{0, 1, 2, 3, 4, 3, 4};
        BACKGROUND_INDICES = new int[]{0, 0, 0, 0, 0, 3, 3};
        FOREGROUND_COLORS = new int[]{DEFAULT_BACKGROUND, DEFAULT_BACKGROUND, DEFAULT_BACKGROUND, DEFAULT_BACKGROUND, DEFAULT_BACKGROUND, transparent, transparent};
    }

    public CaptionBuilder() {
        lines = new ArrayList<>();
        lineBuilder = new SpannableStringBuilder();
        // reset sets up every instance field besides the two collections, so new and reset
        // builders start alike.
        this.reset();
    }

    /**
     * Each channel code becomes 0 (codes 0 and 1) or 255 (codes above 1). The opacity code becomes
     * alpha 255 for 0 or 1, 127 for 2 and 0 for 3, and the four values are packed by Color.argb.
     * E.g. argb(3,0,1,2) is red 255, green 0, blue 0 at alpha 127.
     */
    public static int argb(int red, int green, int blue, int opacity) {
        Checks.checkIndex(red, 4);
        Checks.checkIndex(green, 4);
        Checks.checkIndex(blue, 4);
        Checks.checkIndex(opacity, 4);
        final int opaque = 255;
        if (opacity != 0 && opacity != 1) {
            if (opacity != 2) {
                if (opacity != 3) {
                    opacity = opaque;
                }
                else {
                    opacity = 0;
                }
            }
            else {
                opacity = 127;
            }
        }
        else {
            opacity = 255;
        }
        final int none = 0;
        if (red > 1) {
            red = 255;
        }
        else {
            red = 0;
        }
        if (green > 1) {
            green = 255;
        }
        else {
            green = 0;
        }
        if (blue > 1) {
            blue = opaque;
        }
        else {
            blue = none;
        }
        return Color.argb(opacity, red, green, blue);
    }

    public void reset() {
        lines.clear();
        lineBuilder.clear();
        // -1 marks every style span as closed.
        italicStart = -1;
        underlineStart = -1;
        foregroundStart = -1;
        backgroundStart = -1;
        lineCount = 0;
        italic = false;
        underline = false;
        mode = 4;
        rollUp = false;
        row = 0;
        column = 0;
        cursorIndex = 0;
        maxLines = 15;
        scrollOffset = 0;
        scrollX = 0;
        channel = 0;
        pendingBackground = DEFAULT_BACKGROUND;
        foregroundColor = DEFAULT_FOREGROUND;
        backgroundColor = DEFAULT_BACKGROUND;
    }

    public void appendChar(final char c) {
        final SpannableStringBuilder lineBuilder = this.lineBuilder;
        if (c == '\n') {
            final SpannableString spannableString = this.toSpannableString();
            final ArrayList lines = this.lines;
            lines.add(spannableString);
            lineBuilder.clear();
            // Open styles carry over: their start moves to 0, so the style continues at the start
            // of the next line, while the finished line already got its span from
            // toSpannableString.
            if (this.italicStart != -1) {
                this.italicStart = 0;
            }
            if (this.underlineStart != -1) {
                this.underlineStart = 0;
            }
            if (this.foregroundStart != -1) {
                this.foregroundStart = 0;
            }
            if (this.backgroundStart != -1) {
                this.backgroundStart = 0;
            }
            // Drops the oldest lines until fewer than the smaller of maxLines and 15 remain. E.g.
            // with maxLines 15 and 14 stored lines, a newline adds a 15th and removes the oldest,
            // leaving 14.
            while (lines.size() >= this.maxLines || lines.size() >= 15) {
                lines.remove(0);
            }
            // lineCount mirrors the list size after trimming.
            this.lineCount = lines.size();
        }
        else {
            lineBuilder.append(c);
        }
    }

    public SpannableString toSpannableString() {
        // Works on a copy so open spans go only onto the snapshot, and lineBuilder keeps them open
        // for more characters. Spans already closed on lineBuilder come along with the copied
        // text.
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(this.lineBuilder);
        final int length = spannableStringBuilder.length();
        // An empty line is returned without any spans.
        if (length > 0) {
            if (this.italicStart != -1) {
                spannableStringBuilder.setSpan(new StyleSpan(2), this.italicStart, length, 33);
            }
            if (this.underlineStart != -1) {
                spannableStringBuilder.setSpan(new UnderlineSpan(), this.underlineStart, length, 33);
            }
            if (this.foregroundStart != -1) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(this.foregroundColor), this.foregroundStart, length, 33);
            }
            if (this.backgroundStart != -1) {
                spannableStringBuilder.setSpan(new BackgroundColorSpan(this.backgroundColor), this.backgroundStart, length, 33);
            }
        }
        return new SpannableString(spannableStringBuilder);
    }

    /**
     * Acts only on a switch. Turning a style on records the current length as its start; turning
     * it off sets the span over start to current length on lineBuilder and puts the start back to
     * -1. Repeating the current state does nothing. E.g. italic on at length 3 and off at length 7
     * covers characters 3 to 6.
     */
    public void updateUnderlineItalic(final boolean italicOn, final boolean underlineOn) {
        final int italicStart = this.italicStart;
        final SpannableStringBuilder lineBuilder = this.lineBuilder;
        if (italicStart != -1) {
            if (!italicOn) {
                lineBuilder.setSpan(new StyleSpan(2), this.italicStart, lineBuilder.length(), 33);
                this.italicStart = -1;
            }
        }
        else if (italicOn) {
            this.italicStart = lineBuilder.length();
        }
        final int underlineStart = this.underlineStart;
        if (underlineStart != -1) {
            if (!underlineOn) {
                lineBuilder.setSpan(new UnderlineSpan(), underlineStart, lineBuilder.length(), 33);
                this.underlineStart = -1;
            }
        }
        else if (underlineOn) {
            this.underlineStart = lineBuilder.length();
        }
    }

    /**
     * A color change closes the open span at the current end, and a new span opens only for a
     * non-default color. So going back to DEFAULT_FOREGROUND or DEFAULT_BACKGROUND just ends the
     * colored run, and passing the current color keeps its span open.
     */
    public void updateColors(int foreground, final int background) {
        final int foregroundStart = this.foregroundStart;
        final SpannableStringBuilder lineBuilder = this.lineBuilder;
        if (foregroundStart != -1 && this.foregroundColor != foreground) {
            lineBuilder.setSpan(new ForegroundColorSpan(this.foregroundColor), this.foregroundStart, lineBuilder.length(), 33);
            this.foregroundStart = -1;
        }
        if (foreground != DEFAULT_FOREGROUND && this.foregroundStart == -1) {
            this.foregroundStart = lineBuilder.length();
            this.foregroundColor = foreground;
        }
        if (this.backgroundStart != -1 && this.backgroundColor != background) {
            lineBuilder.setSpan(new BackgroundColorSpan(this.backgroundColor), this.backgroundStart, lineBuilder.length(), 33);
            this.backgroundStart = -1;
        }
        if (background != DEFAULT_BACKGROUND && this.backgroundStart == -1) {
            this.backgroundStart = lineBuilder.length();
            this.backgroundColor = background;
        }
    }
}
