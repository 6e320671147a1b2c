/*
 * Draws a row of vertical equalizer tracks with one knob per band and a curve joining the knobs,
 * and lets the user drag a knob to change that band's level. The owner sets the range fields, then
 * calls setCountBand and setProgress; onLayout or layoutBands places each band horizontally, and
 * onDraw maps each level between max and min to a height. On release, a touch sends the level
 * through the listener's fragment to the audio engine's DynamicsProcessing channels and Equalizer,
 * then moves the preset list to the custom entry.
 */
package com.cytatia.mediaplayer.music.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.audiofx.DynamicsProcessing;
import android.media.audiofx.Equalizer;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;

import unnamed.BandAdapter;
import unnamed.CrashlyticsWrapper;
import unnamed.EqualizerController;
import unnamed.FragmentSeekListener;
import unnamed.ThemeColors;

public class EqualizerView extends View {
    /**
     * Holds one rectangle per band. layoutBands sets left and right, but every draw rewrites top
     * and bottom, so only the horizontal span lasts between frames.
     */
    public RectF[] bandRects;
    /**
     * Holds each band's level, from min to max. setProgress keeps the caller's array by reference,
     * so a drag writes straight into that array.
     */
    public short[] progress;
    public int topPadding;
    public int bandWidth;
    public int knobRadius;
    public int bandCount;
    /**
     * Height of the draggable track, from topPadding down to just above the label area.
     */
    public int drawHeight;
    public int viewWidth, viewHeight;

    public FragmentSeekListener changeListener;
    public Paint fillPaint;
    public Paint textPaint;
    public Path path;
    public Paint strokePaint;
    public int primaryColor;
    public int accentColor;
    public int labelHeight;
    public int selectedBand;
    public String[] bandLabels;
    public int max = 1500;
    public int min = -1500;
    public String maxLabel = "+15";
    public String minLabel = "-15";
    /**
     * Distance from min to max, used as the divisor when levels are mapped to pixels; it stays
     * zero until the owner sets it.
     */
    public int rangeSpan;

    public int getCountBand() {
        return bandCount;
    }

    public int getMax() {
        return max;
    }

    public int getMaxH() {
        return rangeSpan;
    }

    public int getMin() {
        return min;
    }

    public void setTextHZ(@NonNull String[] peHZ) {
        this.bandLabels = peHZ;
    }

    /**
     * Allocates new rectangles and a zeroed level array for the new count. Callers follow with
     * setProgress and layoutBands, so the bands get levels and positions.
     */
    public void setCountBand(int countBand) {
        this.bandCount = countBand;
        bandRects = new RectF[bandCount];
        progress = new short[bandCount];
        for (int i = 0; i < countBand; i++) {
            bandRects[i] = new RectF();
        }
    }

    public void setOnChangerSeekBar(FragmentSeekListener listener) {
        this.changeListener = listener;
    }

    public EqualizerView(Context context) {
        super(context);
        init(context);
    }

    public EqualizerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ThemeColors colors = ThemeColors.getInstance(context);
        primaryColor = colors.getTextColor();
        accentColor = colors.getAccentColor();
        topPadding = dpToPx(context, 25);
        bandWidth = dpToPx(context, 4);
        knobRadius = dpToPx(context, 8);
        labelHeight = (int) (topPadding * 1.5f);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(primaryColor);
        textPaint.setTextSize(dpToPx(context, 9));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);

        path = new Path();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(accentColor);
        strokePaint.setStrokeWidth(dpToPx(context, 3));
    }

    public void setProgress(short[] currentLevels) {
        this.progress = currentLevels;
        invalidate();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = right - left;
        viewHeight = bottom - top;
        layoutBands();
    }

    /**
     * Spreads the bands evenly between the two side insets. Example: width 1000, topPadding 50 and
     * bandWidth 8 give totalSpacing 892; with 10 bands each step is 892/9 ≈ 99.1, so band 0 starts
     * at 50 and band 9 at 942.
     */
    public final void layoutBands() {
        if (viewWidth > 0) {
            int numBands = bandCount;
            int totalSpacing = viewWidth - (topPadding * 2) - bandWidth;

            drawHeight = (viewHeight - topPadding) - labelHeight;

            for (int i = 0; i < numBands; i++) {
                RectF rect = bandRects[i];
                float x = topPadding + ((i / (float) (numBands - 1)) * totalSpacing);
                rect.left = x;
                rect.right = x + bandWidth;
            }
        }
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // bandRects stays null until setCountBand runs, so nothing is drawn before the band count
        // is known.
        if (bandRects == null) return;

        path.reset();
        for (int i = 0; i < bandRects.length; i++) {
            fillPaint.setColor(primaryColor);
            RectF r = bandRects[i];
            canvas.drawText(maxLabel, r.left + (bandWidth / 2f), topPadding / 2f, textPaint);

            //draw band background
            r.top = topPadding;
            // The track is drawn in two pieces with a gap at the middle: the upper piece stops 5px
            // above the centre line, and the lower piece starts 10px below it.
            r.bottom = topPadding + (drawHeight / 2f) - 5;
            canvas.drawRoundRect(r, bandWidth / 2f, bandWidth / 2f, fillPaint);

            r.top = topPadding + (drawHeight / 2f) + 10;
            r.bottom = topPadding + drawHeight;
            canvas.drawRoundRect(r, bandWidth / 2f, bandWidth / 2f, fillPaint);

            // Levels grow upward while canvas y grows downward, so each level is measured down
            // from max. With max 1500 and rangeSpan 3000, level 1500 is at topPadding, 0 is at the
            // centre and -1500 is at topPadding + drawHeight.
            int realProgress = max - progress[i];
            fillPaint.setColor(accentColor);
            float cy = topPadding + ((realProgress / (float) rangeSpan) * drawHeight);
            //draw band text min
            canvas.drawText(minLabel, r.left + (bandWidth / 2f), drawHeight + 1.5f * topPadding + knobRadius, textPaint);

            //draw band text label
            if (bandLabels != null) {
                canvas.drawText(bandLabels[i], r.left + (bandWidth / 2f), viewHeight, textPaint);
            }

            // Every band but the last adds a cubic segment to the next knob. Both control points
            // sit half the band gap away horizontally, so the curve leaves and arrives level.
            if (i < bandCount - 1) {
                float nextY = topPadding + ((max - progress[i + 1]) / (float) rangeSpan) * drawHeight;
                RectF nextRect = bandRects[i + 1];
                float centerX = (nextRect.left - r.left) / 2f;
                path.moveTo(r.left, cy);
                path.cubicTo(r.left + (bandWidth / 2f) + centerX, cy,
                        nextRect.left + (bandWidth / 2f) - centerX, nextY,
                        nextRect.left + (bandWidth / 2f), nextY);
                canvas.drawPath(path, strokePaint);
            }
            canvas.drawCircle(r.left + (bandWidth / 2f), cy, knobRadius, fillPaint);
        }
    }


    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // Picks the band from which equal-width column the press falls in. Example: width
                // 1000, 10 bands, x = 250 gives band 2; the min stops a press at the right edge
                // from yielding bandCount.
                float percentX = x / viewWidth;
                selectedBand = (int) (percentX * bandCount);
                selectedBand = Math.min(selectedBand, bandCount - 1);
                updateBandFromY(y);
                return true;

            case MotionEvent.ACTION_MOVE:
                updateBandFromY(event.getY());
                return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (changeListener != null) {
                    int band = selectedBand;
                    short levelFinal = progress[band];
                    // The FragmentSeekListener set in onCreateDialog names the sheet.
                    FragmentEqualizer fragment = changeListener.owner;
                    EqualizerController engine = fragment.audioEngine;
                    if (engine != null) {
                        short bandIndex = (short) band;
                        engine.currentPending = true;
                        short[] levels = engine.currentLevels;
                        levels[bandIndex] = levelFinal;
                        // customLevels gets a copy, so later drags into levels leave the stored
                        // custom set unchanged.
                        engine.customLevels = levels.clone();
                        //apply the level to every dynamics processing channel
                        if (Build.VERSION.SDK_INT >= 28) {
                            try {
                                if (engine.dynamicsProcessing != null) {
                                    // Sets the gain on this band of each channel's pre-EQ and
                                    // writes the channel back with setChannelTo. Exceptions are
                                    // recorded and do not stop the Equalizer update below.
                                    for (int ch = 0; ch < engine.dynamicsProcessing.getChannelCount(); ch++) {
                                        DynamicsProcessing.Channel channel = engine.dynamicsProcessing.getChannelByChannelIndex(ch);
                                        if (channel != null) {
                                            channel.getPreEq().getBand(bandIndex).setGain(engine.computeGain(bandIndex, levelFinal));
                                            engine.dynamicsProcessing.setChannelTo(ch, channel);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                CrashlyticsWrapper.getInstance().recordException(e);
                            }
                        }
                        Equalizer equalizer = engine.equalizer;
                        if (equalizer != null) {
                            // Scales the ±1500 range linearly to ±1100 millibels. For example, 750
                            // becomes 550 and -1500 becomes -1100; the cast truncates toward zero.
                            short millibels = (short) (int) (levelFinal / 1500.0F * 11.0F * 100.0F);
                            try {
                                equalizer.setBandLevel(bandIndex, millibels);
                            } catch (Exception e) {
                                CrashlyticsWrapper.getInstance().recordException(e);
                            }
                        }
                        //leave the selected preset and scroll to the custom one (id 0)
                        BandAdapter adapter = fragment.bandAdapter;
                        // Only when another preset was selected: the list moves to the id 0 entry,
                        // scrolls to it and stores 0 as the saved selection.
                        if (adapter.selectedId != 0L) {
                            adapter.selectedId = 0L;
                            adapter.refresh();
                            int position = -1;
                            for (int j = 0; j < adapter.items.size(); j++) {
                                if (adapter.items.get(j).id == 0L) {
                                    position = j;
                                    break;
                                }
                            }
                            if (position >= 0) {
                                LinearLayoutManager layoutManager = fragment.bandLayoutManager;
                                View view = fragment.bandRecyclerView;
                                LinearSmoothScroller scroller = new LinearSmoothScroller(view.getContext());
                                scroller.setTargetPosition(position);
                                layoutManager.startSmoothScroll(scroller);
                            }
                            ThemeColors.getInstance(fragment.getHostContext()).putLong("key_id_ban_selection", 0L);
                        }
                        fragment.setSaveVisible(true);
                    }
                }
                return true;
        }
        return true;
    }

    /**
     * Clamps y to the track and maps it back to a level. Because drawHeight is viewHeight minus
     * topPadding and labelHeight, clampedY runs from 0 to drawHeight. With rangeSpan 3000 and max
     * 1500, 0 gives 1500, half of drawHeight gives 0 and drawHeight gives -1500. The view redraws
     * only when the value changes.
     */
    public final void updateBandFromY(float y) {
        float clampedY = Math.max(topPadding, Math.min(y, viewHeight - labelHeight)) - topPadding;
        int newProgress = (int) (rangeSpan - (clampedY / drawHeight) * rangeSpan) - max;
        if (newProgress != progress[selectedBand]) {
            progress[selectedBand] = (short) newProgress;
            invalidate();
        }
    }

    /**
     * Converts dp to pixels using the display density and truncates. For example, 25 dp at density
     * 2.0 gives 50 px.
     */
    public static int dpToPx(@NonNull Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
