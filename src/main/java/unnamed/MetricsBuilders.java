/*
 * Static helpers that each set one field on the platform's android.media.metrics builders, passing
 * the argument through unchanged, plus a factory for an empty PlaybackStateEvent.Builder. These
 * classes exist only from Android API level 31, so callers must reach these methods only on such
 * devices.
 */
package unnamed;

import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;

public abstract class MetricsBuilders {
   public static void setTrackWidth(TrackChangeEvent.Builder builder, int width) {
      builder.setWidth(width);
   }

   public static void setTrackCodecName(TrackChangeEvent.Builder builder, String codecName) {
      builder.setCodecName(codecName);
   }

   public static void setTrackHeight(TrackChangeEvent.Builder builder, int height) {
      builder.setHeight(height);
   }

   public static void setTrackChannelCount(TrackChangeEvent.Builder builder, int channelCount) {
      builder.setChannelCount(channelCount);
   }

   /**
    * Returns the builder that setPlayerName hands back, so callers can keep chaining. The name is
    * a fixed string rather than an argument.
    */
   public static PlaybackMetrics.Builder setPlayerName(PlaybackMetrics.Builder playbackMetricsBuilder) {
      return playbackMetricsBuilder.setPlayerName("AndroidXMedia3");
   }

   /**
    * Each call makes a new, unconfigured builder.
    */
   public static PlaybackStateEvent.Builder createPlaybackStateEventBuilder() {
      return new PlaybackStateEvent.Builder();
   }

   public static void setDrmType(PlaybackMetrics.Builder builder, int drmType) {
      builder.setDrmType(drmType);
   }

   /**
    * Passes the fixed value 1 to setTrackState and takes no state argument.
    */
   public static void setTrackStateActive(TrackChangeEvent.Builder builder) {
      builder.setTrackState(1);
   }

   public static void setTrackChangeReason(TrackChangeEvent.Builder builder, int trackChangeReason) {
      builder.setTrackChangeReason(trackChangeReason);
   }

   public static void setContainerMimeType(TrackChangeEvent.Builder builder, String containerMimeType) {
      builder.setContainerMimeType(containerMimeType);
   }

   /**
    * Returns the builder for chaining; the value passed is a fixed string literal.
    */
   public static PlaybackMetrics.Builder setPlayerVersion(PlaybackMetrics.Builder playbackMetricsBuilder) {
      return playbackMetricsBuilder.setPlayerVersion("1.10.0");
   }

   public static void setTrackBitrate(TrackChangeEvent.Builder builder, int bitrate) {
      builder.setBitrate(bitrate);
   }

   public static void setSampleMimeType(TrackChangeEvent.Builder builder, String sampleMimeType) {
      builder.setSampleMimeType(sampleMimeType);
   }
}
