/*
 * Robolectric tests of SearchActivity. setUp writes two tagged WAV songs into the Music folder,
 * registers the folder and grants READ_MEDIA_AUDIO. Each test opens the screen in a mode, types a
 * query and waits, with ActionsTest.waitFor, until the texts on screen (ActionsTest.texts) change.
 */
package com.cytatia.mediaplayer.music;

import static com.cytatia.mediaplayer.music.ActionsTest.texts;
import static com.cytatia.mediaplayer.music.ActionsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.mediaplayer.music.activity.SearchActivity;
import com.cytatia.mediaplayer.music.activity.SongOfListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The search screen: typing filters the items of its mode; a result opens. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Before
    public void setUp() {
        File music = TestMedia.folder();
        TestMedia.writeWav(music, "a.wav", "Alpha Song", "Artist One", "Album A", "Rock");
        TestMedia.writeWav(music, "b.wav", "Beta Song", "Artist Two", "Album B", "Jazz");
        TestMedia.register(music);
        // Granted so that the screen's audio queries are allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
    }

    /**
     * The mode extra picks what is searched: the tests use 0 for song titles and 1 for artists.
     */
    private static SearchActivity open(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("mode", mode);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().visible().get();
    }

    @Test
    public void typingPartOfATitleListsOnlyTheMatchingSongs() {
        SearchActivity search = open(0);
        // Not submitted, so results come from typing alone; the lowercase "alp" matching "Alpha
        // Song" shows that matching ignores case.
        search.searchView.setQuery("alp", false);
        waitFor(() -> texts(search).contains("Alpha Song"));
        assertFalse(texts(search).contains("Beta Song"));
    }

    @Test
    public void anArtistFoundByNameOpensItsSongs() {
        SearchActivity search = open(1);
        search.searchView.setQuery("Artist One", true);
        waitFor(() -> texts(search).contains("Artist One"));
        assertFalse(texts(search).contains("Artist Two"));

        RecyclerView list = search.findViewById(R.id.recyclerView);
        // visible() in open lets the list lay out row 0; without that layout,
        // findViewHolderForAdapterPosition returns null.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SongOfListActivity.class.getName(), next.getComponent().getClassName());
        // The artist's name is passed to the song list as its title extra.
        assertEquals("Artist One", next.getStringExtra("title"));
    }
}
