package com.cytatia.mediaplayer.music;

import android.os.Environment;

import com.android.providers.media.MediaProvider;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.robolectric.Robolectric;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Test audio: writes short tagged 16-bit PCM WAV files (ExoPlayer plays them under Robolectric)
 * and serves a folder of them through the MediaStore stand-in (authority "media").
 *
 * <pre>
 * File music = TestMedia.folder();
 * TestMedia.writeWav(music, "a.wav", "Song A", "Artist A", "Album A", "Rock");
 * MediaProvider media = TestMedia.register(music);   // MediaStore now lists a.wav
 * </pre>
 */
public final class TestMedia {
    public static final int SAMPLE_RATE = 44100;

    private TestMedia() {
    }

    /** The device's Music folder (under Robolectric's external storage), created if needed. */
    public static File folder() {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MUSIC);
        dir.mkdirs();
        return dir;
    }

    /** Registers the MediaStore stand-in serving the audio files under this folder (scanned now). */
    public static MediaProvider register(File folder) {
        MediaProvider provider = Robolectric.setupContentProvider(MediaProvider.class, MediaProvider.AUTHORITY);
        provider.setFolder(folder);
        return provider;
    }

    /** Writes a 1-second tagged WAV file; a null tag value is left out. */
    public static File writeWav(File folder, String fileName, String title, String artist, String album, String genre) {
        return writeWav(folder, fileName, title, artist, album, genre, 1000);
    }

    /** Writes a tagged WAV file (mono 16-bit PCM, a quiet 440 Hz tone) of the given length. */
    public static File writeWav(File folder, String fileName, String title, String artist, String album,
                                String genre, int durationMs) {
        folder.mkdirs();
        File file = new File(folder, fileName);
        int samples = (int) ((long) SAMPLE_RATE * durationMs / 1000);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + samples * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));   // PCM
            out.writeShort(Short.reverseBytes((short) 1));   // mono
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples * 2));
            for (int i = 0; i < samples; i++) {
                out.writeShort(Short.reverseBytes((short) (3000 * Math.sin(2 * Math.PI * 440 * i / SAMPLE_RATE))));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        try {
            AudioFile audioFile = AudioFileIO.read(file);
            Tag tag = audioFile.getTagOrCreateAndSetDefault();
            set(tag, FieldKey.TITLE, title);
            set(tag, FieldKey.ARTIST, artist);
            set(tag, FieldKey.ALBUM, album);
            set(tag, FieldKey.GENRE, genre);
            audioFile.commit();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    private static void set(Tag tag, FieldKey key, String value) throws Exception {
        if (value != null) {
            tag.setField(key, value);
        }
    }
}
