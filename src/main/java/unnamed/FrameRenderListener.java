/*
 * Single callback carrying a frame's presentation and release times along with its track and
 * platform formats.
 */
package unnamed;

import android.media.MediaFormat;

public interface FrameRenderListener {
    void onFrameRendered(long presentationTimeUs, long releaseTimeNs, TrackFormat format, MediaFormat mediaFormat);
}
