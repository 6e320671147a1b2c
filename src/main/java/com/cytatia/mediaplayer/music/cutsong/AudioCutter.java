package com.cytatia.mediaplayer.music.cutsong;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Cuts a range out of the song of a SoundFile by copying its whole MP3 frames, unchanged, into a
 * new file: no decoding or encoding, so the cut has the song's own format and quality.
 */
public final class AudioCutter {
    public final ContentResolver resolver;
    public final Uri source;
    public final SoundFile soundFile;

    public AudioCutter(ContentResolver resolver, Uri source, SoundFile soundFile) {
        this.resolver = resolver;
        this.source = source;
        this.soundFile = soundFile;
    }

    /**
     * Writes the frames from startMs for durationMs into file (replacing it). A frame is taken when
     * its start lies in the range, so the cut is at most one frame off at each end.
     */
    public final void writeRange(File file, int startMs, int durationMs) throws IOException {
        double frameMs = soundFile.frameSeconds() * 1000.0;
        int first = (int) Math.round(startMs / frameMs);
        int end = Math.min(soundFile.numFrames, (int) Math.round((startMs + durationMs) / frameMs));
        if (first < 0 || first >= end) {
            throw new IOException("empty range " + startMs + "+" + durationMs + " ms");
        }
        InputStream raw = resolver.openInputStream(source);
        if (raw == null) {
            throw new FileNotFoundException(source.toString());
        }
        try (InputStream in = new BufferedInputStream(raw); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            long pos = 0;
            for (int i = first; i < end; i++) {
                // Frames are in file order; bytes between them (junk, tags) are skipped.
                SoundFile.skipFully(in, soundFile.frameOffsets[i] - pos);
                int left = soundFile.frameLengths[i];
                pos = soundFile.frameOffsets[i] + left;
                while (left > 0) {
                    int read = in.read(buffer, 0, Math.min(buffer.length, left));
                    if (read < 0) {
                        throw new IOException("song ended inside frame " + i);
                    }
                    out.write(buffer, 0, read);
                    left -= read;
                }
            }
        }
    }
}
