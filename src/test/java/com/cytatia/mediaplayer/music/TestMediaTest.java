package com.cytatia.mediaplayer.music;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestMediaTest {
    @Test
    public void mediaStoreListsTheTaggedWavFiles() {
        File music = TestMedia.folder();
        TestMedia.writeWav(music, "b.wav", "Song B", "Artist 2", "Album X", "Jazz", 1500);
        TestMedia.writeWav(music, "a.wav", "Song A", "Artist 1", "Album X", "Rock");
        TestMedia.register(music);

        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        List<String> rows = new ArrayList<>();
        try (Cursor c = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"title", "artist", "album", "genre", "duration"}, "album_id = album_id", null, "title")) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getLong(4));
            }
        }
        assertEquals(List.of("Song A|Artist 1|Album X|Rock|1000", "Song B|Artist 2|Album X|Jazz|1500"), rows);
    }
}
