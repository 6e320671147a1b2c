/*
 * Tracks the default display's vsync timing. enable registers for display changes, starts
 * choreographer callbacks and computes frameDurationNanos from the refresh rate, and changes to
 * display 0 recompute it. Each frame callback records its timestamp in lastFrameNanos and re-posts
 * itself 500 ms later, so sampling continues until disable unregisters and resets both fields.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Choreographer;
import android.view.Display;

public final class VsyncFrameReleaseHelper extends DisplayFrameHelper implements Choreographer.FrameCallback {

    public VsyncFrameReleaseHelper(Choreographer choreographer, DisplayManager manager, int i) {
        super(choreographer, manager, i);
    }

    @Override
    public final void enable(){
        displayManager.registerDisplayListener(this, HandlerUtil.createHandler(null));
        choreographer.postFrameCallback(this);
        Display display = displayManager.getDisplay(0);
        long baseNanos;
        if (display != null) {
            // Example: a 60 Hz display gives 1e9 / 60, truncated to 16666666 ns.
            baseNanos = (long)(1000000000d / (double)display.getRefreshRate());
        } else {
            LogHelper.warn("VideoFrameReleaseHelper", "Unable to query display refresh rate");
            // This is the same value disable writes, so a missing display leaves the duration as
            // if disabled.
            baseNanos = -9223372036854775807L;
        }
        frameDurationNanos = baseNanos;
    }

    @Override
    public final void disable(){
        displayManager.unregisterDisplayListener(this);
        choreographer.removeFrameCallback(this);
        lastFrameNanos = -9223372036854775807L;
        frameDurationNanos = -9223372036854775807L;
    }

    @Override
    public final void doFrame(long nanos){
        lastFrameNanos = nanos;
        // The 500 ms delay samples vsync about twice a second instead of on every frame.
        choreographer.postFrameCallbackDelayed(this, 500L);
    }

    @Override
    public final void onDisplayChanged(int deviceId){
        // Only display 0 triggers a recompute, and changes on other displays are ignored.
        if(deviceId == 0){
            choreographer.postFrameCallback(this);
            Display display = displayManager.getDisplay(0);
            long baseNanos;
            if (display != null) {
                baseNanos = (long)(1000000000d / (double)display.getRefreshRate());
            } else {
                LogHelper.warn("VideoFrameReleaseHelper", "Unable to query display refresh rate");
                baseNanos = -9223372036854775807L;
            }
            frameDurationNanos = baseNanos;
        }
    }
}
