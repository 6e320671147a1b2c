/*
 * Base for progress indicator drawers. It holds the shared spec plus a matrix, a working path, a
 * destination path and a PathMeasure tied to the working path that measures it as open, leaving
 * all drawing and sizing to subclasses.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;

public abstract class ProgressDrawer {
    public final IndicatorSpec config;
    public final Matrix matrix;
    public final Path path = new Path();
    public final Path dstPath = new Path();
    public final PathMeasure pathMeasure = new PathMeasure(path, false);

    public ProgressDrawer(IndicatorSpec config) {
        this.config = config;
        this.matrix = new Matrix();
    }

    public abstract void resetAnimation();

    public abstract void draw(Canvas canvas, Rect clipBounds, float height, boolean useWavyEffect, boolean disjointTrack);

    public abstract void drawSegment(int baseline, int maxLife, Canvas canvas, Paint fgPaint);

    public abstract void drawIndicator(Canvas canvas, Paint fgPaint, IndicatorSegment indicatorSize, int alpha);

    public abstract void drawArc(Canvas canvas, Paint fgLogo, float angles, float centerRadius, int width, int height, int centerX);

    public abstract int getIntrinsicWidth();

    public abstract int getIntrinsicHeight();

    /**
     * Gives the angle of the vector x = position[0], y = position[1] in degrees, from -180 to 180;
     * for example, {0, 1} gives 90.
     */
    public static float getAngleDegrees(float[] position) {
        return (float) Math.toDegrees(Math.atan2(position[1], position[0]));
    }
}
