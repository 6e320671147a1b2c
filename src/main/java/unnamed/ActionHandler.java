/*
 * Turns a menu choice on one list row into a call on whichever screen built the handler, and also
 * deletes wallpaper files. performAction uses kind to cast payload to one activity or fragment and
 * checks position against that screen's adapter list. It then wraps the chosen row in a one-entry
 * LinkedHashMap and hands the row, its id or the map to shared helpers such as MediaActions,
 * AddToPlaylistDialogFragment, QueueManager and ExclusionStore. Several branches first set a row
 * field on the screen to -1 and write position back only just before a ringtone or delete call.
 * runCleanup ignores kind and works only on a ThemesActivity payload, removing one wallpaper file
 * and its list row.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;

import com.cytatia.mediaplayer.music.activity.DefaultActivity;
import com.cytatia.mediaplayer.music.activity.ListCutActivity;
import com.cytatia.mediaplayer.music.activity.PlayListActivity;
import com.cytatia.mediaplayer.music.activity.SearchActivity;
import com.cytatia.mediaplayer.music.activity.SongOfListActivity;
import com.cytatia.mediaplayer.music.activity.ThemesActivity;
import com.cytatia.mediaplayer.music.cutsong.CutRingtoneActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Routes menu picks and theme deletions to one target chosen by kind. Each kind fixes the runtime type of payload, so
 * every unchecked cast below holds only if kind and payload were paired correctly when the handler
 * was built.
 */
public final class ActionHandler implements ItemActionListener, CacheCleaner
{
    // Selects which target and which set of actions this handler serves
    public final int kind;
    /**
     * The type of payload depends on kind: an activity or a fragment. It is cast without any check.
     */
    public final Object payload;
    /**
     * For menu actions this is an adapter row index.
     */
    public final int position;

    /**
     * Arguments come in the order position, kind, payload, which differs from the field order. All
     * three are final, so one handler serves exactly one row on one screen.
     */
    public ActionHandler(int position, int kind, Object payload)
    {
        this.kind = kind;
        this.payload = payload;
        this.position = position;
    }

    /**
     * Runs one menu action for the row at position. Action codes are local to each kind, so the
     * same number can mean different things in different menus. For example, 6 deletes in the
     * SongOfListActivity menu but excludes in the TrackListFragment2 menu.
     */
    @Override
    public void performAction(int action)
    {
        // Although default is written first, it is still chosen only when no label matches. Kinds
        // 0, 1, 9 to 12 and any other unlisted value go there and expect a SongOfListActivity.
        switch (kind)
        {
            default:
            {
                // A payload of another type throws ClassCastException here, before any field on a
                // screen is changed.
                SongOfListActivity activity = (SongOfListActivity) this.payload;
                int pos = this.position;
                // This is cleared before the range check, so even an out-of-range call leaves no
                // row selected. Only actions 2 and 6 write pos back.
                activity.selectedPosition = -1;
                // Valid rows run from 0 to size - 1. With 5 rows, pos 5 or pos -1 returns here and
                // nothing else happens.
                if (pos < 0 || pos >= ((SongDataHolder) activity.adapter.data).items.size())
                {
                    return;
                }
                // A one-entry map from the item's id to the item, built fresh on every call and
                // passed to the add-to-playlist and delete helpers.
                LinkedHashMap map = new LinkedHashMap();
                MediaItem info = (MediaItem) ((SongDataHolder) activity.adapter.data).items.get(pos);
                long id = info.id;
                map.put(id, info);
                switch (action)
                {
                    case 0:
                        AddToPlaylistDialogFragment.showWithType(activity, map, "next_queue_favorite");
                        break;
                    case 1:
                    {
                        ArrayList list = new ArrayList();
                        list.add(info);
                        // Sharing takes a list, so the single item is wrapped in a new ArrayList
                        // instead of passing the map.
                        MediaActions.shareItems(activity, list);
                        break;
                    }
                    case 2:
                        // Stored just before the call so the field holds this row while
                        // setAsRingtone runs; otherwise the reset above would leave -1.
                        activity.selectedPosition = pos;
                        activity.setAsRingtone();
                        break;
                    case 3:
                        // The cutter gets the MediaItem itself, not its id or the map.
                        CutRingtoneActivity.start(activity, info);
                        break;
                    case 4:
                        // Tag editing and song info take only the numeric id.
                        EditTagFragment.showForSong(activity, id);
                        break;
                    case 5:
                        SongInfoDialog.show(activity, id);
                        break;
                    case 6:
                        activity.selectedPosition = pos;
                        // This uses the activity's own deleteResultLauncher, while other kinds
                        // pass a resultLauncher, deleteLauncher or settingsLauncher.
                        MediaActions.delete(activity, activity.deleteResultLauncher, map);
                        break;
                    case 7:
                        // Only the exclusion store is told. Unlike kinds 4, 7 and 14, the row
                        // stays in the adapter and the adapter is not notified.
                        ExclusionStore.getInstance(activity).exclude(info);
                        break;
                    case 8:
                        // Both play actions pass the adapter's list itself, with pos as the start
                        // index. Kind 13 passes a copy instead.
                        QueueManager.getInstance(activity).playShuffled(pos, ((SongDataHolder) activity.adapter.data).items);
                        break;
                    case 9:
                        QueueManager.getInstance(activity).play(pos, ((SongDataHolder) activity.adapter.data).items);
                        break;
                }
                return;
            }
            case 2:
            {
                // Kinds 2, 3 and 5 share one layout. Actions 0 and 1 call MediaActions.play and
                // differ only in the boolean, 2 opens a playlist dialog, 3 shares through the
                // fragment and 4 deletes.
                PlaylistFragment playlist = (PlaylistFragment) this.payload;
                int pos = this.position;
                // A null result from getDefaultActivity makes the whole action a no-op, checked
                // before the adapter list is read.
                DefaultActivity activity = playlist.getDefaultActivity();
                if (activity == null || pos < 0 || pos >= playlist.adapter.data.items.size())
                {
                    return;
                }
                LinkedHashMap map = new LinkedHashMap();
                // Rows in this adapter are cast to SongItem, and its id becomes the only map key.
                SongItem song = (SongItem) playlist.adapter.data.items.get(pos);
                map.put(song.id, song);
                switch (action)
                {
                    case 0:
                        MediaActions.play(activity, map, false);
                        break;
                    case 1:
                        MediaActions.play(activity, map, true);
                        break;
                    case 2:
                        AddToPlaylistDialogFragment.showFromFavorites(activity, map);
                        break;
                    case 3:
                        playlist.shareSongs(map);
                        break;
                    case 4:
                        // Deletion uses the DefaultActivity's resultLauncher, the same launcher
                        // that kinds 3, 5 and 7 pass.
                        MediaActions.delete(activity, activity.resultLauncher, map);
                        break;
                }
                return;
            }
            case 3:
            {
                // Same layout as kind 2, but rows are ArtistItem and the add action uses
                // showForQueue.
                TrackFragment track = (TrackFragment) this.payload;
                int pos = this.position;
                DefaultActivity activity = track.getDefaultActivity();
                if (activity == null || pos < 0 || pos >= track.trackAdapter.data.items.size())
                {
                    return;
                }
                LinkedHashMap map = new LinkedHashMap();
                ArtistItem artist = (ArtistItem) track.trackAdapter.data.items.get(pos);
                map.put(artist.id, artist);
                switch (action)
                {
                    case 0:
                        MediaActions.play(activity, map, false);
                        break;
                    case 1:
                        MediaActions.play(activity, map, true);
                        break;
                    case 2:
                        AddToPlaylistDialogFragment.showForQueue(activity, map);
                        break;
                    case 3:
                        // Sharing goes through the fragment's shareSelected rather than a
                        // MediaActions helper.
                        track.shareSelected(map);
                        break;
                    case 4:
                        MediaActions.delete(activity, activity.resultLauncher, map);
                        break;
                }
                return;
            }
            case 4:
            {
                // Unlike kinds 2, 3 and 5, a null adapter is checked before any list access.
                AlbumFragment album = (AlbumFragment) this.payload;
                int pos = this.position;
                DefaultActivity activity = album.getDefaultActivity();
                if (activity == null || album.adapter == null)
                {
                    return;
                }
                // This is reset only once the activity and adapter exist. Action 4 writes pos back
                // before pickRingtone.
                album.pendingPosition = -1;
                if (pos < 0 || pos >= album.adapter.data.items.size())
                {
                    return;
                }
                LinkedHashMap map = new LinkedHashMap();
                // Each row wraps a MediaItem in media. The map is keyed by the row's String id and
                // holds the FileItem, while the cut, edit, info and exclude actions use the inner
                // MediaItem and its numeric id.
                FileItem queueItem = (FileItem) album.adapter.data.items.get(pos);
                String id = queueItem.id;
                MediaItem info = queueItem.media;
                map.put(id, queueItem);
                switch (action)
                {
                    case 0:
                        MediaActions.play(activity, map, false);
                        break;
                    case 1:
                        MediaActions.play(activity, map, true);
                        break;
                    case 2:
                        // The list is a copy of the map's values, so it holds just this FileItem.
                        // The 5 is passed as it stands, where kind 6 passes 3.
                        AddToPlaylistDialogFragment.show(activity, new ArrayList(map.values()), 5, "next_queue_favorite");
                        break;
                    case 3:
                        album.deleteSongs(map);
                        break;
                    case 4:
                        album.pendingPosition = pos;
                        album.pickRingtone();
                        break;
                    case 5:
                        CutRingtoneActivity.start(activity, info);
                        break;
                    case 6:
                        EditTagFragment.showForSong(activity, info.id);
                        break;
                    case 7:
                        SongInfoDialog.show(activity, info.id);
                        break;
                    case 8:
                        ExclusionStore.getInstance(activity).exclude(info);
                        // After excluding, the row is removed from the list and the adapter is
                        // notified with the same index, so the screen drops that row. This
                        // handler's position field stays unchanged.
                        album.adapter.data.items.remove(pos);
                        album.adapter.notifyItemRemoved(pos);
                        break;
                    case 9:
                        album.shareSongs(map);
                        break;
                    case 10:
                    {
                        ArrayList items = album.adapter.data.items;
                        if (items == null)
                        {
                            return;
                        }
                        ArrayList list = new ArrayList();
                        int selected = 0;
                        // Builds a queue from only the rows whose media id is at least 0, and maps
                        // pos to its index in that queue. For example, ids [5, -1, 7] with pos 2
                        // give list [5, 7] and selected 1. With pos 1 the skipped row maps to 0,
                        // the kept row before it. With ids [-1, 7] and pos 0, selected is -1.
                        for (int i = 0; i < items.size(); ++i)
                        {
                            MediaItem item = ((FileItem) items.get(i)).media;
                            if (item.id >= 0)
                            {
                                list.add(item);
                            }
                            if (i == pos)
                            {
                                // list.size() - 1 is the index of the last kept row, which is this
                                // row when it was just added.
                                selected = list.size() - 1;
                            }
                        }
                        QueueManager.getInstance(activity).play(selected, list);
                        break;
                    }
                    case 11:
                    {
                        ArrayList items = album.adapter.data.items;
                        if (items == null)
                        {
                            return;
                        }
                        ArrayList list = new ArrayList();
                        int selected = 0;
                        // Same filtering and index mapping as action 10; only the final call
                        // differs, starting a shuffled queue.
                        for (int i = 0; i < items.size(); ++i)
                        {
                            MediaItem item = ((FileItem) items.get(i)).media;
                            if (item.id >= 0)
                            {
                                list.add(item);
                            }
                            if (i == pos)
                            {
                                selected = list.size() - 1;
                            }
                        }
                        QueueManager.getInstance(activity).playShuffled(selected, list);
                        break;
                    }
                }
                return;
            }
            case 5:
            {
                // Same layout as kind 2, with AlbumItem rows and showForSelection as the add
                // dialog.
                TrackListFragment trackList = (TrackListFragment) this.payload;
                int pos = this.position;
                DefaultActivity activity = trackList.getDefaultActivity();
                if (activity == null || pos < 0 || pos >= trackList.adapter.data.items.size())
                {
                    return;
                }
                LinkedHashMap map = new LinkedHashMap();
                AlbumItem album = (AlbumItem) trackList.adapter.data.items.get(pos);
                map.put(album.id, album);
                switch (action)
                {
                    case 0:
                        MediaActions.play(activity, map, false);
                        break;
                    case 1:
                        MediaActions.play(activity, map, true);
                        break;
                    case 2:
                        AddToPlaylistDialogFragment.showForSelection(activity, map);
                        break;
                    case 3:
                        trackList.shareTracks(map);
                        break;
                    case 4:
                        MediaActions.delete(activity, activity.resultLauncher, map);
                        break;
                }
                return;
            }
            case 6:
            {
                FolderFragment folder = (FolderFragment) this.payload;
                int pos = this.position;
                DefaultActivity activity = folder.getDefaultActivity();
                // All three guards run before the row is read, so a missing adapter returns
                // quietly instead of throwing.
                if (activity == null || folder.adapter == null || pos < 0 || pos >= folder.adapter.data.items.size())
                {
                    return;
                }
                LinkedHashMap map = new LinkedHashMap();
                FolderItem folderItem = (FolderItem) folder.adapter.data.items.get(pos);
                map.put(folderItem.id, folderItem);
                switch (action)
                {
                    case 0:
                        MediaActions.play(activity, map, false);
                        break;
                    case 1:
                        MediaActions.play(activity, map, true);
                        break;
                    case 2:
                        AddToPlaylistDialogFragment.show(activity, new ArrayList(map.values()), 3, "next_queue_favorite");
                        break;
                    case 3:
                        // Sharing passes the map's values through LibraryLoader.songsOf first,
                        // rather than through a fragment method as in kinds 2, 3 and 5.
                        MediaActions.shareItems(activity, LibraryLoader.songsOf(activity, map.values()));
                        break;
                    case 4:
                    {
                        // Set before the dialog opens, so the field holds this row while the
                        // dialog built below is shown.
                        folder.pendingPosition = pos;
                        String name = folderItem.title;
                        // The activity and adapter are read again. If either is null, the dialog
                        // is skipped but pendingPosition stays set to pos.
                        DefaultActivity actv = folder.getDefaultActivity();
                        if (actv != null && folder.adapter != null)
                        {
                            DialogBuilder b = new DialogBuilder(actv, true);
                            ((EditText) b.content).setText(name);
                            b.listener = new FolderClickListener(folder, actv, 1);
                            Dialog dialog = (Dialog) b.dialog;
                            dialog.show();
                            // The style helper runs after show(), on the dialog that is already
                            // showing.
                            ActivityUtils.applyDialogStyle(dialog);
                        }
                        break;
                    }
                    case 5:
                        // Passes pos along with the map, so the fragment gets the row index
                        // directly.
                        folder.changeFolder(map, pos);
                        break;
                }
                return;
            }
            case 7:
            {
                // Mirrors the default branch with MediaItem rows, except that action 6 excludes
                // and removes the row and 7 deletes. Delete uses the DefaultActivity's
                // resultLauncher.
                TrackListFragment2 songList = (TrackListFragment2) this.payload;
                int pos = this.position;
                DefaultActivity activity = songList.getDefaultActivity();
                if (activity == null || songList.adapter == null)
                {
                    return;
                }
                // Cleared after the activity and adapter checks but before the range check.
                // Actions 2 and 7 write pos back.
                songList.selectedIndex = -1;
                if (pos < 0 || pos >= ((SongDataHolder) songList.adapter.data).items.size())
                {
                    return;
                }
                LinkedHashMap map = new LinkedHashMap();
                MediaItem info = (MediaItem) ((SongDataHolder) songList.adapter.data).items.get(pos);
                long id = info.id;
                map.put(id, info);
                switch (action)
                {
                    case 0:
                        AddToPlaylistDialogFragment.showWithType(activity, map, "next_queue_favorite");
                        break;
                    case 1:
                    {
                        ArrayList list = new ArrayList();
                        list.add(info);
                        MediaActions.shareItems(activity, list);
                        break;
                    }
                    case 2:
                        songList.selectedIndex = pos;
                        songList.setAsRingtone();
                        break;
                    case 3:
                        CutRingtoneActivity.start(activity, info);
                        break;
                    case 4:
                        EditTagFragment.showForSong(activity, id);
                        break;
                    case 5:
                        SongInfoDialog.show(activity, id);
                        break;
                    case 6:
                        ExclusionStore.getInstance(activity).exclude(info);
                        ((SongDataHolder) songList.adapter.data).items.remove(pos);
                        songList.adapter.notifyItemRemoved(pos);
                        break;
                    case 7:
                        songList.selectedIndex = pos;
                        MediaActions.delete(activity, activity.resultLauncher, map);
                        break;
                    case 8:
                        QueueManager.getInstance(activity).playShuffled(pos, ((SongDataHolder) songList.adapter.data).items);
                        break;
                    case 9:
                        QueueManager.getInstance(activity).play(pos, ((SongDataHolder) songList.adapter.data).items);
                        break;
                }
                return;
            }
            case 8:
            {
                // Same as the default branch for actions 0 to 6, with songAdapter as the list,
                // selectedPosition as the cleared field and settingsLauncher for deletion. Actions
                // 7 to 9 do nothing here apart from the reset.
                ListCutActivity activity = (ListCutActivity) this.payload;
                int pos = this.position;
                activity.selectedPosition = -1;
                if (pos < 0 || pos >= ((SongDataHolder) activity.songAdapter.data).items.size())
                {
                    return;
                }
                LinkedHashMap map = new LinkedHashMap();
                MediaItem info = (MediaItem) ((SongDataHolder) activity.songAdapter.data).items.get(pos);
                long id = info.id;
                map.put(id, info);
                switch (action)
                {
                    case 0:
                        AddToPlaylistDialogFragment.showWithType(activity, map, "next_queue_favorite");
                        break;
                    case 1:
                    {
                        ArrayList list = new ArrayList();
                        list.add(info);
                        MediaActions.shareItems(activity, list);
                        break;
                    }
                    case 2:
                        activity.selectedPosition = pos;
                        activity.setAsRingtone();
                        break;
                    case 3:
                        // When fromAction is true, the activity returns the id and title under
                        // key_id and key_title with result code -1, which is Activity.RESULT_OK,
                        // and then finishes. Otherwise it opens the cutter.
                        if (activity.fromAction)
                        {
                            Intent intent = new Intent();
                            intent.putExtra("key_id", id);
                            intent.putExtra("key_title", info.title);
                            activity.setResult(-1, intent);
                            activity.finish();
                        } else
                        {
                            CutRingtoneActivity.start(activity, info);
                        }
                        break;
                    case 4:
                        EditTagFragment.showForSong(activity, id);
                        break;
                    case 5:
                        SongInfoDialog.show(activity, id);
                        break;
                    case 6:
                        activity.selectedPosition = pos;
                        MediaActions.delete(activity, activity.settingsLauncher, map);
                        break;
                }
                return;
            }
            case 13:
            {
                // Uses ringtonePosition as the cleared field. Rows are read from adapter.data as
                // MediaItem, without a SongDataHolder cast.
                PlayListActivity activity = (PlayListActivity) this.payload;
                int pos = this.position;
                activity.ringtonePosition = -1;
                if (pos < 0 || pos >= activity.adapter.data.items.size())
                {
                    return;
                }
                LinkedHashMap map = new LinkedHashMap();
                MediaItem info = (MediaItem) activity.adapter.data.items.get(pos);
                long id = info.id;
                map.put(id, info);
                switch (action)
                {
                    case 0:
                        AddToPlaylistDialogFragment.showWithType(activity, map, "next_queue_favorite");
                        break;
                    case 1:
                    {
                        ArrayList list = new ArrayList();
                        list.add(info);
                        MediaActions.shareItems(activity, list);
                        break;
                    }
                    case 2:
                        activity.ringtonePosition = pos;
                        activity.setAsRingtone();
                        break;
                    case 3:
                        CutRingtoneActivity.start(activity, info);
                        break;
                    case 4:
                        EditTagFragment.showForSong(activity, id);
                        break;
                    case 5:
                        SongInfoDialog.show(activity, id);
                        break;
                    case 6:
                        // Here action 6 calls removeSong on the playlist screen instead of
                        // MediaActions.delete.
                        activity.removeSong(pos);
                        break;
                    case 7:
                        ExclusionStore.getInstance(activity).exclude(info);
                        break;
                    case 8:
                        // new ArrayList copies the adapter list, so QueueManager gets its own list
                        // object rather than the one the adapter holds.
                        QueueManager.getInstance(activity).playShuffled(pos, new ArrayList(activity.adapter.data.items));
                        break;
                    case 9:
                        QueueManager.getInstance(activity).play(pos, new ArrayList(activity.adapter.data.items));
                        break;
                }
                return;
            }
            case 14:
            {
                SearchActivity activity = (SearchActivity) this.payload;
                int pos = this.position;
                // The search screen's delete launcher is read once here and shared by every mode
                // below.
                ActivityResultLauncher deleteLauncher = activity.deleteLauncher;
                // mode picks which adapter the row comes from. Modes 1, 2 and 4 each have their
                // own list and item type, and any other value uses the song list at the end.
                int mode = activity.mode;
                if (mode == 1)
                {
                    // break leaves the outer switch and so ends the method, which has the same
                    // effect as return.
                    if (pos < 0)
                    {
                        break;
                    }
                    ArrayList items = activity.listAdapter.data.items;
                    // The list itself is checked for null before its size is read.
                    if (items == null || pos >= items.size())
                    {
                        return;
                    }
                    LinkedHashMap map = new LinkedHashMap();
                    ArtistItem artist = (ArtistItem) activity.listAdapter.data.items.get(pos);
                    map.put(artist.id, artist);
                    switch (action)
                    {
                        case 0:
                            MediaActions.play(activity, map, false);
                            break;
                        case 1:
                            MediaActions.play(activity, map, true);
                            break;
                        case 2:
                            AddToPlaylistDialogFragment.showForQueue(activity, map);
                            break;
                        case 3:
                            // Sharing goes through MediaActions.share with the map, not through a
                            // fragment method.
                            MediaActions.share(activity, map);
                            break;
                        // In modes 1, 2 and 4, delete is action 9 rather than 4, and actions 4 to
                        // 8 do nothing.
                        case 9:
                            MediaActions.delete(activity, deleteLauncher, map);
                            break;
                    }
                    return;
                }
                if (mode == 2)
                {
                    if (pos < 0)
                    {
                        break;
                    }
                    ArrayList items = activity.albumAdapter.data.items;
                    if (items == null || pos >= items.size())
                    {
                        return;
                    }
                    LinkedHashMap map = new LinkedHashMap();
                    // Mode 2 reads albumAdapter, whose rows are cast to SongItem.
                    SongItem song = (SongItem) activity.albumAdapter.data.items.get(pos);
                    map.put(song.id, song);
                    switch (action)
                    {
                        case 0:
                            MediaActions.play(activity, map, false);
                            break;
                        case 1:
                            MediaActions.play(activity, map, true);
                            break;
                        case 2:
                            AddToPlaylistDialogFragment.showFromFavorites(activity, map);
                            break;
                        case 3:
                            MediaActions.share(activity, map);
                            break;
                        case 9:
                            MediaActions.delete(activity, deleteLauncher, map);
                            break;
                    }
                    return;
                }
                if (mode == 4)
                {
                    if (pos < 0)
                    {
                        break;
                    }
                    ArrayList items = activity.secondaryAdapter.data.items;
                    if (items == null || pos >= items.size())
                    {
                        return;
                    }
                    LinkedHashMap map = new LinkedHashMap();
                    // Mode 4 reads secondaryAdapter, whose rows are cast to AlbumItem.
                    AlbumItem album = (AlbumItem) activity.secondaryAdapter.data.items.get(pos);
                    map.put(album.id, album);
                    switch (action)
                    {
                        case 0:
                            MediaActions.play(activity, map, false);
                            break;
                        case 1:
                            MediaActions.play(activity, map, true);
                            break;
                        case 2:
                            AddToPlaylistDialogFragment.showForSelection(activity, map);
                            break;
                        case 3:
                            MediaActions.share(activity, map);
                            break;
                        case 9:
                            MediaActions.delete(activity, deleteLauncher, map);
                            break;
                    }
                    return;
                }
                // Reset only on the song path, after modes 1, 2 and 4 have returned. Actions 4 and
                // 9 write pos back.
                activity.pendingRingtonePosition = -1;
                if (pos < 0)
                {
                    break;
                }
                java.util.List items = ((SongDataHolder) activity.songAdapter.data).items;
                if (items == null || pos >= items.size())
                {
                    return;
                }
                LinkedHashMap map = new LinkedHashMap();
                MediaItem info = (MediaItem) ((SongDataHolder) activity.songAdapter.data).items.get(pos);
                long id = info.id;
                map.put(id, info);
                switch (action)
                {
                    // In this mode action 0 plays and action 1 plays shuffled, where the other
                    // song menus use 9 and 8.
                    case 0:
                        QueueManager.getInstance(activity).play(pos, ((SongDataHolder) activity.songAdapter.data).items);
                        break;
                    case 1:
                        QueueManager.getInstance(activity).playShuffled(pos, ((SongDataHolder) activity.songAdapter.data).items);
                        break;
                    case 2:
                        AddToPlaylistDialogFragment.showWithType(activity, map, "next_queue_favorite");
                        break;
                    case 3:
                    {
                        ArrayList list = new ArrayList();
                        list.add(info);
                        MediaActions.shareItems(activity, list);
                        break;
                    }
                    case 4:
                        activity.pendingRingtonePosition = pos;
                        // This mode calls applyRingtone rather than setAsRingtone, with
                        // pendingRingtonePosition set first.
                        activity.applyRingtone();
                        break;
                    case 5:
                        CutRingtoneActivity.start(activity, info);
                        break;
                    case 6:
                        EditTagFragment.showForSong(activity, id);
                        break;
                    case 7:
                        SongInfoDialog.show(activity, id);
                        break;
                    case 8:
                        ExclusionStore.getInstance(activity).exclude(info);
                        ((SongDataHolder) activity.songAdapter.data).items.remove(pos);
                        activity.songAdapter.notifyItemRemoved(pos);
                        // The title is refreshed with the new count: excluding one of 12 rows
                        // passes 11.
                        activity.updateTitle(((SongDataHolder) activity.songAdapter.data).items.size());
                        break;
                    case 9:
                        activity.pendingRingtonePosition = pos;
                        MediaActions.delete(activity, deleteLauncher, map);
                        break;
                }
                // break ends the switch, and nothing follows it in the method.
                break;
            }
        }
    }

    /**
     * Removes the wallpaper at position from disk and from the ThemesActivity list. The payload is
     * cast to ThemesActivity whatever kind holds, so this handler must have been built with that
     * activity.
     */
    @Override
    public void runCleanup()
    {
        ThemesActivity activity = (ThemesActivity) this.payload;
        int position = this.position;
        // A negative position leaves the file and the list unchanged.
        if (position >= 0)
        {
            // Positions at or past the end return before any file is touched; for example,
            // position 3 with 3 items returns here.
            if (position >= activity.wallpaperItems.size())
            {
                return;
            }
            File file = new File(((WallpaperItem) activity.wallpaperItems.get(position)).path);
            // The exists check skips deletion for a missing file, and the list row is removed
            // either way.
            if (file.exists())
            {
                file.delete();
            }
            activity.wallpaperItems.remove(position);
            // The same index goes to backgroundPrefs.notifyItemRemoved, so it is told about the
            // row just removed from wallpaperItems.
            activity.backgroundPrefs.notifyItemRemoved(position);
        } else
        {
            int backgroundNone = ThemesActivity.BACKGROUND_NONE;
        }
    }
}
