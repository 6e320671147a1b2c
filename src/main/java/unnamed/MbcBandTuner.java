package unnamed;

import android.media.audiofx.DynamicsProcessing;

/**
 * The multi-band compressor settings of the 10-band (DynamicsProcessing) equalizer: one common
 * set for every band, then one set each for the low, middle and high bands, applied in four
 * steps (ratio, threshold, pre-gain, post-gain). Gentle values, so the curve chosen on the bands
 * is kept and only peaks are tamed.
 */
public final class MbcBandTuner {
    private MbcBandTuner() {
    }

    public static void tuneCommon(DynamicsProcessing.MbcBand band) {
        band.setAttackTime(3f);
        band.setReleaseTime(80f);
        band.setKneeWidth(3f);
        band.setNoiseGateThreshold(-90f);
        band.setExpanderRatio(1f);
    }

    public static void tuneLow1(DynamicsProcessing.MbcBand band) {
        band.setRatio(2f);
    }

    public static void tuneLow2(DynamicsProcessing.MbcBand band) {
        band.setThreshold(-20f);
    }

    public static void tuneLow3(DynamicsProcessing.MbcBand band) {
        band.setPreGain(0f);
    }

    public static void tuneLow4(DynamicsProcessing.MbcBand band) {
        band.setPostGain(1.5f);
    }

    public static void tuneMid1(DynamicsProcessing.MbcBand band) {
        band.setRatio(1.5f);
    }

    public static void tuneMid2(DynamicsProcessing.MbcBand band) {
        band.setThreshold(-15f);
    }

    public static void tuneMid3(DynamicsProcessing.MbcBand band) {
        band.setPreGain(0f);
    }

    public static void tuneMid4(DynamicsProcessing.MbcBand band) {
        band.setPostGain(1f);
    }

    public static void tuneHigh1(DynamicsProcessing.MbcBand band) {
        band.setRatio(1.5f);
    }

    public static void tuneHigh2(DynamicsProcessing.MbcBand band) {
        band.setThreshold(-12f);
    }

    public static void tuneHigh3(DynamicsProcessing.MbcBand band) {
        band.setPreGain(0f);
    }

    public static void tuneHigh4(DynamicsProcessing.MbcBand band) {
        band.setPostGain(1f);
    }
}
