package unnamed;

/**
 * What the app's hand-drawn seek bars report while the user drags them (CustomSeekBarHorizontal,
 * CustomSeekbar, CustomSeekBarVertical, SeekBarColor): the value where a drag starts, each change
 * during it, and the value where it ends.
 */
public interface ProgressChangeListener {
    void onStartTracking(long progress);

    void onProgressChanged(long progress);

    void onStopTracking(long progress);
}
