/*
 * Splits the PCM data of a WAV stream into track samples. There are two parallel paths, one for
 * the Ads extractor types and one for the media extractor types, and each path uses its own
 * constructor, metadata method and write method. A constructor checks the header and builds the
 * output format. The metadata method then publishes the seek map and format. Each write call pulls
 * bytes into the track output until a buffer limit is reached and commits the whole frames it has
 * as one sample. After a seek, resetPosition or seekReset restarts the timing.
 */
package unnamed;

import androidx.media3.common.ParserException;

import com.google.android.gms.internal.ads.zzat;

import java.io.IOException;
import java.math.RoundingMode;

public final class WavSampleWriter implements SampleWriter, AdsSampleWriter {
   /**
    * An extractor output, typed Object so one field can serve both paths; each method casts it to
    * its own path's type.
    */
   public Object output;
   public Object sink;
   public Object format;
   public Object mediaFormat;
   /**
    * Upper limit on the bytes buffered before a sample is committed.
    */
   public int bufferSize;
   /**
    * Frames committed since the last reset. The next sample's timestamp is derived from it.
    */
   public long framesWritten;
   public long startTimeUs;
   /**
    * Bytes read into the track output but not yet committed. There are fewer than one block after
    * each commit.
    */
   public int pendingBytes;

   public WavSampleWriter(AdsExtractorOutput output, AdsTrackOutput sink, WavHeader header, String sampleMimeType, int encoding) throws zzat {
      this.output = output;
      this.sink = sink;
      this.format = header;
      int channels = header.channelCount;
      int sampleRate = header.sampleRate;
      // For example, 16-bit stereo gives 16 * 2 / 8 = 4 bytes per frame, and the header's block
      // size must equal that.
      int bytesPerFrame = header.bitsPerSample * channels / 8;
      int blockSize = header.blockSize;
      if (blockSize != bytesPerFrame) {
         // The builder's capacity is sized from the two numbers' digit counts plus 28, which is
         // the length of the two fixed text parts.
         int expectedLength = String.valueOf(bytesPerFrame).length();
         int actualLength = String.valueOf(blockSize).length();
         throw zzat.a(null, KeyFormatter.buildMessage(new StringBuilder(expectedLength + 28 + actualLength), "Expected block size: ", bytesPerFrame, "; got: ", blockSize));
      } else {
         int bytesPerSecond = sampleRate * bytesPerFrame;
         int bitrate = bytesPerSecond * 8;
         // A tenth of a second of audio, but never less than one frame. For example, 44100 Hz with
         // 4-byte frames gives max(4, 176400 / 10) = 17640 bytes.
         int maxInputSize = this.bufferSize = Math.max(bytesPerFrame, bytesPerSecond / 10);
         com.google.android.gms.internal.ads.tb builder = new com.google.android.gms.internal.ads.tb();
         builder.d("audio/wav");
         builder.e(sampleMimeType);
         builder.h = bitrate;
         builder.i = bitrate;
         builder.o = maxInputSize;
         builder.F = channels;
         builder.G = sampleRate;
         builder.H = encoding;
         this.mediaFormat = new AdsFormat(builder);
      }
   }

   public WavSampleWriter(MediaExtractorOutput output, MediaTrackOutput sink, WavHeader header, String sampleMimeType, int encoding) throws ParserException {
      this.output = output;
      this.sink = sink;
      this.format = header;
      int channels = header.channelCount;
      int sampleRate = header.sampleRate;
      // The same check and format as in the other constructor, built for the media types.
      int bytesPerFrame = header.bitsPerSample * channels / 8;
      int blockSize = header.blockSize;
      if (blockSize != bytesPerFrame) {
         throw ParserException.a(null, "Expected block size: " + bytesPerFrame + "; got: " + blockSize);
      } else {
         int bytesPerSecond = sampleRate * bytesPerFrame;
         int bitrate = bytesPerSecond * 8;
         // The buffer is sized the same way as in the other path. For example, 8000 Hz mono 8-bit
         // gives max(1, 800) = 800 bytes.
         int maxInputSize = this.bufferSize = Math.max(bytesPerFrame, bytesPerSecond / 10);
         MediaTrackFormatBuilder builder = new MediaTrackFormatBuilder();
         builder.containerMimeType = MimeTypeNormalizer.normalize("audio/wav");
         builder.sampleMimeType = MimeTypeNormalizer.normalize(sampleMimeType);
         builder.averageBitrate = bitrate;
         builder.peakBitrate = bitrate;
         builder.maxInputSize = maxInputSize;
         builder.channelCount = channels;
         builder.sampleRate = sampleRate;
         builder.encoding = encoding;
         this.mediaFormat = new MediaTrackFormat(builder);
      }
   }

   /**
    * Leaves every field unset, so each must be assigned before any other method is used.
    */
   public WavSampleWriter() {
   }

   @Override
   public void emitMetadata(long endPosition, int startPosition) {
      // Must run before readAndWrite, so that the track has a format before samples arrive.
      AdsWavSeekMap seekMap = new AdsWavSeekMap((WavHeader)this.format, 1, startPosition, endPosition);
      ((AdsExtractorOutput)this.output).setSeekMap(seekMap);
      ((AdsTrackOutput)this.sink).setFormat((AdsFormat)this.mediaFormat);
   }

   @Override
   public void resetPosition(long timeUs) {
      // Restarts timing at the seek target and drops any partial data, so the next sample starts
      // at timeUs.
      this.startTimeUs = timeUs;
      this.pendingBytes = 0;
      this.framesWritten = 0L;
   }

   @Override
   public boolean readAndWrite(AdsExtractorInput input, long bytesLeft) throws IOException {
      long remaining = bytesLeft;

      // The loop stops once the buffer is full or the caller's byte budget is used up.
      while (remaining > 0L) {
         int pending = this.pendingBytes;
         if (pending >= this.bufferSize) {
            break;
         }

         // Never reads past the buffer limit or the bytes left. The narrowing cast is safe because
         // the result is at most bufferSize - pending.
         int toRead = (int)Math.min((long)(this.bufferSize - pending), remaining);
         int read = ((AdsTrackOutput)this.sink).readSampleData(input, toRead, true);
         // A value of -1 marks end of input, which is treated as having nothing left.
         if (read == -1) {
            remaining = 0L;
         } else {
            this.pendingBytes = this.pendingBytes + read;
            remaining -= (long)read;
         }
      }

      WavHeader header = (WavHeader)this.format;
      int pending = this.pendingBytes;
      int blockSize = header.blockSize;
      // Only whole frames are committed. For example, 17642 pending bytes with 4-byte blocks make
      // 4410 frames (17640 bytes), and 2 bytes stay buffered.
      int frames = pending / blockSize;
      if (frames > 0) {
         // The timestamp is the frame count converted to microseconds and rounded down. For
         // example, 44100 frames at 44100 Hz add 1000000 us.
         long timeUs = this.startTimeUs + AdsMath.scaleLargeValue(this.framesWritten, 1000000L, header.sampleRate, RoundingMode.DOWN);
         int size = frames * blockSize;
         // The leftover bytes follow the sample in the output, so they are passed as its offset
         // and kept for the next call.
         int leftover = this.pendingBytes - size;
         ((AdsTrackOutput)this.sink).writeSampleMetadata(timeUs, 1, size, leftover, null);
         this.framesWritten += (long)frames;
         this.pendingBytes = leftover;
      }

      boolean finished;
      // True means the input is used up or ended. False means the call stopped because the buffer
      // filled, so the caller should call again.
      if (remaining <= 0L) {
         finished = true;
      } else {
         finished = false;
      }

      return finished;
   }

   @Override
   public void publishSample(long endPosition, int startPosition) {
      // Does the same as emitMetadata for the media types, and also sets the track duration from
      // the seek map.
      MediaWavSeekMap seekMap = new MediaWavSeekMap((WavHeader)this.format, 1, startPosition, endPosition);
      ((MediaExtractorOutput)this.output).setSeekMap(seekMap);
      MediaTrackOutput trackOutput = (MediaTrackOutput)this.sink;
      trackOutput.setFormat((MediaTrackFormat)this.mediaFormat);
      trackOutput.setDuration(seekMap.durationUs);
   }

   @Override
   public boolean writeFromInput(MediaDataReader input, long bytesLeft) {
      long remaining = bytesLeft;

      // Same buffering loop as readAndWrite, for the media types.
      while (remaining > 0L) {
         int pending = this.pendingBytes;
         if (pending >= this.bufferSize) {
            break;
         }

         int toRead = (int)Math.min((long)(this.bufferSize - pending), remaining);
         int read = ((MediaTrackOutput)this.sink).readSampleData(input, toRead, true);
         if (read == -1) {
            remaining = 0L;
         } else {
            this.pendingBytes = this.pendingBytes + read;
            remaining -= (long)read;
         }
      }

      WavHeader header = (WavHeader)this.format;
      int blockSize = header.blockSize;
      // Only whole blocks are written out. A remainder smaller than one block stays pending.
      int frames = this.pendingBytes / blockSize;
      if (frames > 0) {
         long startTimeUs = this.startTimeUs;
         long framesWritten = this.framesWritten;
         long sampleRate = header.sampleRate;
         String buildInfo = MediaMath.buildInfo;
         // Converts frames written to microseconds, rounding down, and offsets the result from the
         // seek start.
         long timeUs = startTimeUs + MediaMath.scaleLargeValue(framesWritten, 1000000L, sampleRate, RoundingMode.DOWN);
         int size = frames * blockSize;
         int leftover = this.pendingBytes - size;
         ((MediaTrackOutput)this.sink).writeSampleMetadata(timeUs, 1, size, leftover, null);
         this.framesWritten += (long)frames;
         this.pendingBytes = leftover;
      }

      boolean finished;
      if (remaining <= 0L) {
         finished = true;
      } else {
         finished = false;
      }

      return finished;
   }

   @Override
   public void seekReset(long timeUs) {
      // Same reset as resetPosition, for the media path.
      this.startTimeUs = timeUs;
      this.pendingBytes = 0;
      this.framesWritten = 0L;
   }
}
