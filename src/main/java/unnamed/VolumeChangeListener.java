package unnamed;

/**
 * What a VolumeView knob reports while it is turned: the start of a turn, each new value, and the
 * value where the turn ends.
 */
public interface VolumeChangeListener {
    void onStartTracking();

    void onProgressChanged(int progress);

    void onStopTracking(int progress);
}
