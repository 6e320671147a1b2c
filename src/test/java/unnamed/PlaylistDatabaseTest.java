/*
 * Robolectric test that creates a user playlist and checks that it is listed after the three
 * built-in lists, with its title and its own song table. It then deletes the playlist and checks
 * that only the built-ins remain.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistDatabaseTest {

    /**
     * Reads every playlist row in the order queryPlaylists gives for "id ASC". It returns the
     * id_list values and appends each title to the caller's list, so the two lists stay
     * index-aligned. Try-with-resources closes the cursor.
     */
    private static List<Long> listIds(PlaylistDatabase db, List<String> titles) {
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = db.queryPlaylists("id ASC")) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(cursor.getColumnIndex("id_list")));
                titles.add(cursor.getString(cursor.getColumnIndex("title")));
            }
        }
        return ids;
    }

    @Test
    public void createListAndDeletePlaylist() {
        Context context = RuntimeEnvironment.getApplication();
        PlaylistDatabase db = new PlaylistDatabase(context);

        long id = db.createPlaylist("Road trip");
        assertTrue("user playlist ids never clash with the built-ins", id >= 0);

        List<String> titles = new ArrayList<>();
        List<Long> ids = listIds(db, titles);
        // the three built-in lists come first, then the new one
        assertEquals(List.of(-1L, -2L, -3L, id), ids);
        assertEquals("Road trip", titles.get(3));
        assertTrue(db.titleExists("Road trip"));
        // its song table was made
        SongDatabaseHelper songs = SongDatabaseHelper.open(context);
        assertTrue(songs.tableExists(SongDatabaseHelper.tableNameFor(id)));
        songs.close();

        db.deletePlaylist(id);
        // A throwaway titles list is passed because only the ids are checked after the delete.
        ids = listIds(db, new ArrayList<>());
        assertEquals(List.of(-1L, -2L, -3L), ids);
        assertFalse(db.playlistExists(id));
        db.close();
    }
}
