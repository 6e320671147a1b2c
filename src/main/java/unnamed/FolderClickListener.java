package unnamed;

import android.app.Activity;

import com.cytatia.mediaplayer.music.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The name typed in a DialogBuilder. kind 1: rename the Playlists tab's playlist (owner is the
 * FolderFragment); kind 0: make a new playlist and add the sheet's songs to it (owner is the
 * AddToPlaylistDialogFragment). A name another playlist has is refused.
 */
public final class FolderClickListener {
    public final Object owner;
    public final Activity activity;
    public final int kind;

    public FolderClickListener(Object owner, Activity activity, int kind) {
        this.owner = owner;
        this.activity = activity;
        this.kind = kind;
    }

    /** Returns the error to show, or null when the name was taken on. */
    public final String onNameEntered(String name) {
        PlaylistDatabase database = new PlaylistDatabase(activity);
        boolean exists = database.titleExists(name);
        database.close();
        if (exists) {
            return activity.getString(R.string.playlist_exists);
        }
        if (kind == 1) {
            ((FolderFragment) owner).renamePlaylist(name);
            return null;
        }
        AddToPlaylistDialogFragment sheet = (AddToPlaylistDialogFragment) owner;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            PlaylistDatabase playlists = new PlaylistDatabase(activity);
            long id = playlists.createPlaylist(name);
            playlists.close();
            activity.runOnUiThread(() -> sheet.addToPlaylist(new Playlist(id, name)));
        });
        executor.shutdown();
        return null;
    }
}
