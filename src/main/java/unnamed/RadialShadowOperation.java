/*
 * Draws the shadow for one arc of a shape as a radial gradient over a pie slice, using the
 * painter's shared paint, path, color and position arrays. For a positive sweep, the slice is
 * traced into the scratch path and the oval grows by the shadow size. The slice itself is then
 * clipped out and cleared, leaving only the outer band. A negative sweep draws the gradient inside
 * the slice with the colors reversed.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

public final class RadialShadowOperation extends ShadowDrawOperation
{
    public final ArcSegment arcParams;

    public RadialShadowOperation(final ArcSegment arcParams) {
        this.arcParams = arcParams;
    }

    @Override
    public final void draw(final Matrix matrix, final ShadowPainter shadowPainter, final int shadowSize, final Canvas canvas) {
        final ArcSegment arcParams = this.arcParams;
        final float startAngle = arcParams.startAngle;
        final float sweepAngle = arcParams.sweepAngle;
        final RectF rectF = new RectF(arcParams.left, arcParams.top, arcParams.right, arcParams.bottom);
        final Paint paint = (Paint) shadowPainter.shadowPaint;
        final boolean inverse = sweepAngle < 0.0f;
        final Path path = (Path) shadowPainter.scratchPath;
        // These static arrays are overwritten on every draw, so each call fills them afresh before
        // building the gradient.
        final int[] colors = ShadowPainter.cornerColors;
        if (inverse) {
            colors[0] = 0;
            colors[1] = shadowPainter.endColor;
            colors[2] = shadowPainter.middleColor;
            colors[3] = shadowPainter.startColor;
        }
        else {
            path.rewind();
            path.moveTo(rectF.centerX(), rectF.centerY());
            path.arcTo(rectF, startAngle, sweepAngle);
            path.close();
            // Grows the oval outward by shadowSize on every side so the gradient extends past the
            // arc.
            rectF.inset(-shadowSize, -shadowSize);
            colors[0] = 0;
            colors[1] = shadowPainter.startColor;
            colors[2] = shadowPainter.middleColor;
            colors[3] = shadowPainter.endColor;
        }
        final float width = rectF.width() / 2.0f;
        // A zero-width oval has no radius to use, so nothing is drawn; this also avoids dividing
        // by zero below.
        if (width <= 0.0f) {
            return;
        }
        // The gradient starts at this fraction of the radius. For example, a radius of 20 with
        // shadowSize 8 gives 0.6, and the middle stop lands at 0.8.
        final float innerRatio = 1.0f - shadowSize / width;
        final float[] positions = ShadowPainter.cornerPositions;
        positions[1] = innerRatio;
        positions[2] = (1.0f - innerRatio) / 2.0f + innerRatio;
        paint.setShader((Shader)new RadialGradient(rectF.centerX(), rectF.centerY(), width, colors, positions, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        // The gradient is circular, with a radius of half the oval's width; this scale stretches
        // it vertically by the oval's height-to-width ratio.
        canvas.scale(1.0f, rectF.height() / rectF.width());
        if (!inverse) {
            // Excludes the original slice from drawing and clears it with the painter's clear
            // paint, so the shadow shows only around it.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, (Paint) shadowPainter.clearPaint);
        }
        canvas.drawArc(rectF, startAngle, sweepAngle, true, paint);
        canvas.restore();
    }
}
