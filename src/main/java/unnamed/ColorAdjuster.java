/*
 * Builds one Android color matrix from four adjustment factors and applies it to an ImageView as a
 * color filter. A factor equal to 1.0 is treated as neutral and skipped. The others are combined
 * in a fixed order: saturation, then brightness, temperature and contrast, with each postConcat
 * placing its step after the ones before. When every factor is neutral the view's filter is
 * cleared instead, and the float array and second matrix are scratch space reused on every call.
 */
package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

public final class ColorAdjuster {
    /**
     * Twenty entries in four rows of five, for red, green, blue and alpha; each row holds four
     * channel weights and an offset.
     */
    public final float[] matrixValues = new float[20];
    public final ColorMatrix colorMatrix = new ColorMatrix();
    public final ColorMatrix scratchMatrix = new ColorMatrix();
    /**
     * Each factor is neutral at 1.0.
     */
    public float contrast = 1.0f;
    public float saturation = 1.0f;
    public float brightness = 1.0f;
    public float temperature = 1.0f;

    public final void applyTo(ImageView view) {
        ColorMatrix colorMatrix = this.colorMatrix;
        // Starts from the identity so nothing from an earlier call carries into this one.
        colorMatrix.reset();
        ColorMatrix colorMatrix2 = this.scratchMatrix;
        float floatValue = this.contrast;
        float value = this.saturation;
        float brightness = this.brightness;
        float temperature = this.temperature;
        boolean applyFilter = false;
        if (value != 1.0f) {
            // Luminance weights scaled by 1 - s. With s = 0 all three color rows get the same
            // weights, giving grey; s = 1 skips this branch.
            float m = 1.0f - value;
            float mLumR = 0.2999f * m;
            float lumR = 0.587f * m;
            float lumG = m * 0.114f;
            float[] matrixValues = this.matrixValues;
            matrixValues[0] = mLumR + value;
            matrixValues[1] = lumR;
            matrixValues[2] = lumG;
            matrixValues[3] = 0.0f;
            matrixValues[4] = 0.0f;
            matrixValues[5] = mLumR;
            matrixValues[6] = lumR + value;
            matrixValues[7] = lumG;
            matrixValues[8] = 0.0f;
            matrixValues[9] = 0.0f;
            matrixValues[10] = mLumR;
            matrixValues[11] = lumR;
            matrixValues[12] = lumG + value;
            matrixValues[13] = 0.0f;
            matrixValues[14] = 0.0f;
            matrixValues[15] = 0.0f;
            matrixValues[16] = 0.0f;
            matrixValues[17] = 0.0f;
            matrixValues[18] = 1.0f;
            matrixValues[19] = 0.0f;
            // set takes the array's values, so later steps can refill the same array.
            colorMatrix.set(matrixValues);
            applyFilter = true;
        }
        if (brightness != 1.0f) {
            // Multiplies red, green and blue by the same factor and leaves alpha unchanged; 1.2
            // raises each color channel by 20 percent.
            colorMatrix2.setScale(brightness, brightness, brightness, 1.0f);
            colorMatrix.postConcat(colorMatrix2);
            applyFilter = true;
        }
        if (temperature != 1.0f) {
            // Maps the factor to a value in hundreds of kelvin: 1.0 gives 50, 2.0 gives 25 and 0.5
            // gives 100. Zero or negative factors become 0.01 so there is no division by zero.
            float temperatureKelvin = (5000.0f / (temperature <= 0.0f ? 0.01f : temperature)) / 100.0f;
            float red;
            float green;
            // Above 66, red and green follow power curves; at or below it, red is full and green
            // follows a log curve. Blue is full at 66 and above, zero at 19 or below, and follows
            // a log curve in between.
            if (temperatureKelvin > 66.0f) {
                double power = (double) (temperatureKelvin - 60.0f);
                red = (float) Math.pow(power, -0.13320475816726685) * 329.69873f;
                green = (float) Math.pow(power, -0.07551485300064087) * 288.12216f;
            } else {
                green = (float) Math.log((double) temperatureKelvin) * 99.4708f - 161.11957f;
                red = 255.0f;
            }
            float blue = temperatureKelvin < 66.0f
                    ? temperatureKelvin > 19.0f ? (float) Math.log(temperatureKelvin - 10.0f) * 138.51773f - 305.0448f : 0.0f
                    : 255.0f;
            red = Math.min(255.0f, Math.max(red, 0.0f));
            green = Math.min(255.0f, Math.max(green, 0.0f));
            blue = Math.min(255.0f, Math.max(blue, 0.0f));
            // Channel values at the neutral setting, used to normalize the result
            float neutralGreen = (float) Math.log(50.0) * 99.4708f - 161.11957f;
            // 40 is the neutral 50 minus the 10 taken off in the blue curve; neutral green comes
            // to about 228 and neutral blue to about 206.
            float neutralBlue = (float) Math.log(40.0) * 138.51773f - 305.0448f;
            float neutralRed = Math.min(255.0f, Math.max(255.0f, 0.0f));
            float clampedNeutralGreen = Math.min(255.0f, Math.max(neutralGreen, 0.0f));
            float blueScale = blue / Math.min(255.0f, Math.max(neutralBlue, 0.0f));

            float[] matrixValues3 = this.matrixValues;
            // Each channel becomes its ratio to the neutral value. A factor of 2.0 gives 1.0 for
            // red, about 159/228 = 0.70 for green and 70/206 = 0.34 for blue, a warmer image.
            matrixValues3[0] = red / neutralRed;
            matrixValues3[1] = 0.0f;
            matrixValues3[2] = 0.0f;
            matrixValues3[3] = 0.0f;
            matrixValues3[4] = 0.0f;
            matrixValues3[5] = 0.0f;
            matrixValues3[6] = green / clampedNeutralGreen;
            matrixValues3[7] = 0.0f;
            matrixValues3[8] = 0.0f;
            matrixValues3[9] = 0.0f;
            matrixValues3[10] = 0.0f;
            matrixValues3[11] = 0.0f;
            matrixValues3[12] = blueScale;
            matrixValues3[13] = 0.0f;
            matrixValues3[14] = 0.0f;
            matrixValues3[15] = 0.0f;
            matrixValues3[16] = 0.0f;
            matrixValues3[17] = 0.0f;
            matrixValues3[18] = 1.0f;
            matrixValues3[19] = 0.0f;

            colorMatrix2.set(matrixValues3);
            colorMatrix.postConcat(colorMatrix2);

            applyFilter = true;
        }
        if (floatValue != 1.0f) {
            float[] matrixValues2 = this.matrixValues;
            // Contrast here only scales the three color channels by the factor with no offset, so
            // it works like a second brightness step applied last.
            matrixValues2[0] = floatValue;
            matrixValues2[1] = 0.0f;
            matrixValues2[2] = 0.0f;
            matrixValues2[3] = 0.0f;
            matrixValues2[4] = 0.0f;
            matrixValues2[5] = 0.0f;
            matrixValues2[6] = floatValue;
            matrixValues2[7] = 0.0f;
            matrixValues2[8] = 0.0f;
            matrixValues2[9] = 0.0f;
            matrixValues2[10] = 0.0f;
            matrixValues2[11] = 0.0f;
            matrixValues2[12] = floatValue;
            matrixValues2[13] = 0.0f;
            matrixValues2[14] = 0.0f;
            matrixValues2[15] = 0.0f;
            matrixValues2[16] = 0.0f;
            matrixValues2[17] = 0.0f;
            matrixValues2[18] = 1.0f;
            matrixValues2[19] = 0.0f;

            colorMatrix2.set(matrixValues2);
            colorMatrix.postConcat(colorMatrix2);
            applyFilter = true;
        }
        if (applyFilter) {
            // A new filter is built from the matrix as it stands after all steps.
            view.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        } else {
            view.clearColorFilter();
        }
    }
}
