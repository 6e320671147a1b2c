/*
 * Callback for playback state changes, plus a separate completion signal.
 */
package unnamed;

public interface StateListener {
    void onStateChanged(int playing);

    void onCompleted();

}
