/*
 * Thin static wrappers around the platform android.media.metrics builders. Factory methods create
 * PlaybackMetrics, TrackChangeEvent, NetworkEvent and PlaybackErrorEvent builders, and each apply
 * method forwards one value to the matching setter. Callers create a builder, apply fields and
 * then build it themselves; nothing here calls build.
 */
package unnamed;

import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;

/**
 * Static helpers that create and fill the android.media.metrics builders.
 */
public abstract class PlaybackMetricsBuilders {

    public static PlaybackMetrics.Builder newPlaybackMetricsBuilder() {
        return new PlaybackMetrics.Builder();
    }

    /**
     * Each int argument is forwarded unchanged, with no range checks.
     */
    public static void applyStreamType(PlaybackMetrics.Builder builder, int v) {
        builder.setStreamType(v);
    }

    public static void applyStreamSource(PlaybackMetrics.Builder builder, int v) {
        builder.setStreamSource(v);
    }

    public static void applyPlaybackType(PlaybackMetrics.Builder builder, int v) {
        builder.setPlaybackType(v);
    }

    /**
     * Durations are in milliseconds, as the platform setter expects.
     */
    public static void applyMediaDuration(PlaybackMetrics.Builder builder, long ms) {
        builder.setMediaDurationMillis(ms);
    }

    public static void applyAudioUnderrunCount(PlaybackMetrics.Builder builder, int count) {
        builder.setAudioUnderrunCount(count);
    }

    public static void applyVideoFramesDropped(PlaybackMetrics.Builder builder, int count) {
        builder.setVideoFramesDropped(count);
    }

    public static void applyVideoFramesPlayed(PlaybackMetrics.Builder builder, int count) {
        builder.setVideoFramesPlayed(count);
    }

    public static void applyNetworkBytesRead(PlaybackMetrics.Builder builder, long bytes) {
        builder.setNetworkBytesRead(bytes);
    }

    public static void applyNetworkTransferDuration(PlaybackMetrics.Builder builder, long ms) {
        builder.setNetworkTransferDurationMillis(ms);
    }

    /**
     * The track type is fixed when the builder is constructed; the other fields are applied
     * afterwards.
     */
    public static TrackChangeEvent.Builder newTrackChangeEventBuilder(int trackType) {
        return new TrackChangeEvent.Builder(trackType);
    }

    public static void applyDefaultTrackState(TrackChangeEvent.Builder builder) {
        // Always writes track state 0, independent of any caller value.
        builder.setTrackState(0);
    }

    /**
     * Tag and region are set separately, and a null tag is passed straight through to the platform
     * setter.
     */
    public static void applyLanguage(TrackChangeEvent.Builder builder, String tag) {
        builder.setLanguage(tag);
    }

    public static void applyLanguageRegion(TrackChangeEvent.Builder builder, String region) {
        builder.setLanguageRegion(region);
    }

    public static void applyVideoFrameRate(TrackChangeEvent.Builder builder, float fps) {
        builder.setVideoFrameRate(fps);
    }

    public static void applyAudioSampleRate(TrackChangeEvent.Builder builder, int hz) {
        builder.setAudioSampleRate(hz);
    }

    /**
     * Error and network event builders are returned empty; this class offers no apply methods for
     * them, so callers fill them directly.
     */
    public static NetworkEvent.Builder newNetworkEventBuilder() {
        return new NetworkEvent.Builder();
    }

    public static PlaybackErrorEvent.Builder newPlaybackErrorEventBuilder() {
        return new PlaybackErrorEvent.Builder();
    }
}
