/*
 * Draws a single stroked wave across the view: a flat lead-in, five cubic curves with random
 * heights on alternating sides of the centre line, a closing curve back to the centre, and a flat
 * tail. onLayout fixes the geometry, and onDraw rebuilds the path on each call. While active is
 * set, onDraw schedules its own redraw 200 ms later, so the wave keeps changing. animating records
 * whether such a redraw is pending, which lets setWaveState avoid queuing a second one. When not
 * active, the path is drawn flat.
 */
package com.cytatia.mediaplayer.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.google.android.gms.internal.ads.y81;

import java.util.Random;

public class WaveView extends View {
    public final Path wavePath = new Path();
    public final Paint paint;
    public final Random random;

    public final float strokeWidth;
    public float viewWidth, edgeInset, segmentWidth, halfSegment, centerY;
    public int maxAmplitude;
    public boolean animating = false, active = false;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        random = new Random();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(y81.e(context).b());
    }

    /**
     * Visibility follows enable, and animate sets active. A redraw is requested only when no
     * delayed redraw is pending, since that one will pick up the new state.
     */
    public final void setWaveState(boolean enable, boolean animate) {
        if (enable) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
        active = animate;
        if (!animating) invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before layout, or when the height is too small for any amplitude, nothing is drawn and
        // animating is cleared, so the next setWaveState requests a redraw.
        if (viewWidth == 0 || maxAmplitude <= 0) {
            animating = false;
            return;
        }
        final float EXPAND = 0.2f, THIRD = 0.33333334f;
        float _expand = 0;
        // The path starts one stroke width in from the left edge so the round cap stays inside the
        // view.
        float _x = strokeWidth, _cx, _cy, _prevY = 0;
        Path _path = wavePath;
        _path.reset();
        _path.moveTo(_x, centerY);
        _x += edgeInset;
        _path.lineTo(_x, centerY);
        float _percent = 0;
        float _sign;
        // Five random curves that alternate above and below the centre line.
        for (int _segment = 0; _segment < 5; _segment++) {
            _cx = _x + segmentWidth;
            // The allowed peak rises and then falls over the five curves: 1/3, 2/3, 1, 2/3 and 1/3
            // of maxAmplitude.
            if (_segment <= 2) {
                _percent += THIRD;
            } else {
                _percent -= THIRD;
            }
            int _peak = (int) (maxAmplitude * _percent);
            // A random offset in [-peak, peak); the bound is at least 1, so nextInt never gets 0
            // when the peak rounds down to 0.
            float _offset = random.nextInt(Math.max(1, _peak * 2)) - _peak;
            _sign = _offset >= 0 ? 1 : -1;
            // _expand, read before it changes, sets minimum heights of 0, 0.2, 0.4, 0.2 and 0
            // times maxAmplitude for the five curves; with maxAmplitude 40, the middle curve lies
            // between 16 and 40 from the centre.
            float _peakY = Math.max(maxAmplitude * _expand, Math.abs(_offset)) * _sign;
            // The sign is forced opposite to the previous curve's, so the wave alternates; after a
            // flat start, the first sign stays random.
            if (_prevY > 0) {
                if (_peakY > 0) _peakY *= -1;
            } else if (_prevY < 0) {
                if (_peakY < 0) _peakY = Math.abs(_peakY);
            }
            // When not active, every height is 0 and the path is a straight line.
            _cy = active ? _peakY : 0;
            // The control points sit half a segment in from each end, at the start and end
            // heights, which gives level tangents at every peak and smooth joins between curves.
            _path.cubicTo(_x + halfSegment, centerY + _prevY, _cx - halfSegment, centerY + _cy, _cx, centerY + _cy);
            if (_segment < 2) {
                _expand += EXPAND;
            } else {
                _expand -= EXPAND;
            }
            _prevY = _cy;
            _x = _cx;
        }
        // The sixth segment returns the wave to the centre line before the flat tail, which ends
        // one stroke width from the right edge.
        _cx = _x + segmentWidth;
        _path.cubicTo(_x + halfSegment, centerY + _prevY, _cx - halfSegment, centerY, _cx, centerY);
        _path.lineTo(viewWidth - strokeWidth, centerY);

        canvas.drawPath(_path, paint);

        // Each active draw queues the next one about 200 ms later; the loop ends on the first draw
        // after active is cleared.
        if (active) {
            postInvalidateDelayed(200);
            animating = true;
        } else {
            animating = false;
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float _width = right - left, _height = bottom - top;
        viewWidth = _width;
        // 10% insets on each side and a stroke width at each end are removed, and the rest is
        // split into six segments: five random curves and the closing one. Example: width 300 and
        // stroke 3 give inset 30 and segmentWidth (300 - 60 - 6) / 6 = 39, so the curves end at 33
        // + 234 = 267 and the tail reaches 297.
        edgeInset = _width * 0.1f;
        int _segments = 6;
        segmentWidth = (_width - 2f * edgeInset - 2f * strokeWidth) / _segments;
        centerY = _height / 2f;
        // Peaks reach at most 40% of the height from the centre, and since the control points
        // share those heights, the curves stay at least 10% of the height from each edge, apart
        // from the stroke.
        maxAmplitude = (int) (_height * 0.4f);
        halfSegment = segmentWidth / 2;
    }
}
