package unnamed;

/** Told the speed the user picked on a SeekbarSpeed (0.2x to 2.0x). */
public interface OnSpeedChangedListener {
    void onSpeedChanged(float speed);
}
