package com.cytatia.mediaplayer.music.cutsong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ThemeColors;

/**
 * The cutter's waveform: one vertical bar per pixel from the MP3 frames' gains, the selection
 * between the start and end markers in the accent colour, the markers with their drag handles,
 * a tick each second and the play position. Positions are pixels of the whole waveform at the
 * current zoom level; offset is the pixel shown at the left edge.
 */
public class WaveformView extends View {
    /** Zoom levels in dp per second of audio, most zoomed out first. */
    private static final float[] DP_PER_SECOND = {2.5f, 5f, 10f, 20f, 40f, 80f};
    private static final int DEFAULT_ZOOM = 2;

    public SoundFile soundFile;
    /** The whole waveform's width in pixels at each zoom level. */
    public int[] zoomLengths = new int[DP_PER_SECOND.length];
    public int zoomLevel = DEFAULT_ZOOM;
    public float density = 1f;
    public int startPos;
    public int endPos;
    public int offset;
    /** The play position in pixels, or -1 when not playing. */
    public int playbackPos = -1;

    private final Paint selectedPaint = new Paint();
    private final Paint unselectedPaint = new Paint();
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint playbackPaint = new Paint();
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int minGain;
    private int maxGain;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ThemeColors colors = ThemeColors.getInstance(context);
        selectedPaint.setColor(colors.getAccentColor());
        unselectedPaint.setColor(Color.GRAY);
        markerPaint.setColor(colors.getAccentColor());
        playbackPaint.setColor(Color.WHITE);
        tickPaint.setColor(colors.getTextColor());
        applyDensity(getResources().getDisplayMetrics().density);
    }

    public final void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        zoomLevel = DEFAULT_ZOOM;
        minGain = Integer.MAX_VALUE;
        maxGain = 0;
        for (int i = 0; i < soundFile.numFrames; i++) {
            int gain = soundFile.frameGains[i];
            if (gain > 0) {
                minGain = Math.min(minGain, gain);
                maxGain = Math.max(maxGain, gain);
            }
        }
        computeLengths();
        invalidate();
    }

    /** Scales the zoom levels, lines and text to the screen density (pixels per dp). */
    public final void applyDensity(float density) {
        this.density = density;
        markerPaint.setStrokeWidth(2 * density);
        playbackPaint.setStrokeWidth(density);
        tickPaint.setTextSize(10 * density);
        computeLengths();
        invalidate();
    }

    private void computeLengths() {
        if (soundFile == null) {
            return;
        }
        double seconds = soundFile.numFrames * soundFile.frameSeconds();
        for (int i = 0; i < zoomLengths.length; i++) {
            zoomLengths[i] = (int) Math.ceil(seconds * DP_PER_SECOND[i] * density);
        }
    }

    private double pixelsPerSecond() {
        return DP_PER_SECOND[zoomLevel] * density;
    }

    public final int secondsToPixels(double seconds) {
        return (int) (seconds * pixelsPerSecond() + 0.5);
    }

    public final int millisecsToPixels(int ms) {
        return secondsToPixels(ms / 1000.0);
    }

    public final int pixelsToMillisecs(int pixels) {
        return (int) (pixels * 1000.0 / pixelsPerSecond() + 0.5);
    }

    public final boolean canZoomIn() {
        return zoomLevel < DP_PER_SECOND.length - 1;
    }

    public final boolean canZoomOut() {
        return zoomLevel > 0;
    }

    /** Changes the zoom level by step (+1 in, -1 out); the caller rescales its positions. */
    public final void zoom(int step) {
        zoomLevel = Math.max(0, Math.min(DP_PER_SECOND.length - 1, zoomLevel + step));
        invalidate();
    }

    public final void setParameters(int startPos, int endPos, int offset) {
        this.startPos = startPos;
        this.endPos = endPos;
        this.offset = offset;
        invalidate();
    }

    /** The bar height of pixel x of the whole waveform, 0..1. */
    private float barAt(int x) {
        double framesPerPixel = 1.0 / (pixelsPerSecond() * soundFile.frameSeconds());
        int first = (int) (x * framesPerPixel);
        int last = Math.max(first, (int) ((x + 1) * framesPerPixel) - 1);
        if (first >= soundFile.numFrames) {
            return 0;
        }
        int gain = 0;
        for (int i = first; i <= last && i < soundFile.numFrames; i++) {
            gain = Math.max(gain, soundFile.frameGains[i]);
        }
        if (gain == 0) {
            return 0;
        }
        // Gains are logarithmic (1.5 dB a step): the quietest sound frame gets a tenth of the
        // height, the loudest the whole height.
        float range = Math.max(1, maxGain - minGain);
        return 0.1f + 0.9f * (gain - minGain) / range;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (soundFile == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        float center = height / 2f;
        int length = zoomLengths[zoomLevel];
        for (int x = 0; x < width && offset + x < length; x++) {
            int pos = offset + x;
            float half = barAt(pos) * (center - 12 * density);
            Paint paint = pos >= startPos && pos < endPos ? selectedPaint : unselectedPaint;
            canvas.drawLine(x, center - half, x, center + half + 1, paint);
        }
        // A tick and its time each second (every 5 s when zoomed out far).
        int step = zoomLevel == 0 ? 10 : zoomLevel == 1 ? 5 : 1;
        for (int s = 0; secondsToPixels(s) < offset + width && secondsToPixels(s) <= length; s += step) {
            float x = secondsToPixels(s) - offset;
            if (x >= 0) {
                canvas.drawLine(x, 0, x, 4 * density, tickPaint);
                canvas.drawText(s / 60 + ":" + (s % 60 < 10 ? "0" : "") + s % 60, x + 2 * density, 12 * density, tickPaint);
            }
        }
        // The markers: a line over the whole height with a round handle at the bottom.
        float radius = 8 * density;
        for (int pos : new int[]{startPos, endPos}) {
            float x = pos - offset;
            canvas.drawLine(x, 0, x, height, markerPaint);
            canvas.drawCircle(x, height - radius, radius, markerPaint);
        }
        if (playbackPos >= 0) {
            float x = playbackPos - offset;
            canvas.drawLine(x, 0, x, height, playbackPaint);
        }
    }
}
