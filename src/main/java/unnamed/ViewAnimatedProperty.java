/*
 * Animatable android.util.Property with two modes selected by id. Mode 0, built from a
 * FabLabelHost, animates an ExtendedFloatingActionButton label opacity as a Float, measured
 * against the alpha of the color its r0 list gives for the current drawable state. Mode 1, from
 * the no-argument constructor, reads and writes an ImageView's image matrix through one reused
 * Matrix.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

final public class ViewAnimatedProperty extends Property
{
    public final int id;
    public final Object obj;

    public ViewAnimatedProperty(FabLabelHost host) {
        super(Float.class, "LABEL_OPACITY_PROPERTY");
        this.id = 0;
        this.obj = host;
    }

    public ViewAnimatedProperty() {
        super(Matrix.class, "imageMatrixProperty");
        this.id = 1;
        // One Matrix is shared by every get call.
        this.obj = new Matrix();
    }

    @Override
    public Object get(Object receiver) {
        switch (this.id) {
            case 0:
                ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton) receiver;
                FabLabelHost host = (FabLabelHost) this.obj;
                ColorStateList colorStateList = extendedFloatingActionButton.r0;
                int[] drawableState = extendedFloatingActionButton.getDrawableState();
                ColorStateList colorStateList2 = host.fab.r0;
                // The state color falls back to the host FAB's default r0 color when the state has
                // no match.
                int stateAlpha = Color.alpha(colorStateList.getColorForState(drawableState, colorStateList2.getDefaultColor()));
                // A fully transparent state color reports 1.0 to avoid dividing by zero. Otherwise
                // the text's current alpha is divided by the state alpha, so a state alpha of 200
                // and a text alpha of 100 pass 0.5 to lerp.
                return Float.valueOf(stateAlpha == 0 ? 1.0f : Interpolation.lerp(0.0f, 1.0f, Color.alpha(extendedFloatingActionButton.getCurrentTextColor()) / (float) stateAlpha));
            default:
                ImageView imageView = (ImageView) receiver;
                Matrix matrix = (Matrix) this.obj;
                // The returned Matrix is the shared instance and is overwritten by the next get,
                // so a caller that keeps a value must copy it.
                matrix.set(imageView.getImageMatrix());
                return matrix;
        }
    }

    @Override // android.util.Property
    public void set(Object receiver, Object value) {
        switch (this.id) {
            case 0:
                ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton) receiver;
                float floatRepresentation = ((Float) value).floatValue();
                FabLabelHost host = (FabLabelHost) this.obj;
                ColorStateList colorStateList = extendedFloatingActionButton.r0;
                int[] drawableState = extendedFloatingActionButton.getDrawableState();
                ColorStateList colorStateList2 = host.fab.r0;
                int colorForState = colorStateList.getColorForState(drawableState, colorStateList2.getDefaultColor());
                // The state color's RGB is kept, and the alpha is interpolated between 0 and the
                // state alpha scaled to 0..1, then scaled back by 255. For a state alpha of 255
                // the upper bound is 1.0.
                ColorStateList colorStateListValueOf = ColorStateList.valueOf(Color.argb((int) (Interpolation.lerp(0.0f, Color.alpha(colorForState) / 255.0f, floatRepresentation) * 255.0f), Color.red(colorForState), Color.green(colorForState), Color.blue(colorForState)));
                // At exactly 1.0 the full r0 list is passed instead of a single color, so
                // per-state colors apply again when the animation ends.
                if (floatRepresentation == 1.0f) {
                    extendedFloatingActionButton.l(extendedFloatingActionButton.r0);
                    return;
                } else {
                    extendedFloatingActionButton.l(colorStateListValueOf);
                    return;
                }
            default:
                ((ImageView) receiver).setImageMatrix((Matrix) value);
                return;
        }
    }
}
