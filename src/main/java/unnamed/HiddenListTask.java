/*
 * Kind 0 runs off the main thread and hands its result to a new kind 1 task through the songs
 * field, posted with runOnUiThread. Kind 1 is the only part that touches views and the activity's
 * shared hiddenSongs list, which the adapter then reads as its items.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.mediaplayer.music.activity.HiddenListActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Fills the hidden list. Kind 0 (background): reads the hidden songs from the MediaStore, by
 * title; kind 1 (UI thread): shows them in a list put into the screen's content view, or the
 * empty icon, and the count in the title.
 */
public final class HiddenListTask implements Runnable {
    public final HiddenListActivity activity;
    public final int kind;
    public ArrayList<MediaItem> songs;

    public HiddenListTask(HiddenListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                ArrayList<Long> ids = ExclusionStore.getInstance(activity).getExcludedIds();
                ArrayList<MediaItem> list = new ArrayList<>();
                // With no hidden ids no query runs, and kind 1 gets an empty list, so it shows the
                // empty icon and a count of 0.
                if (!ids.isEmpty()) {
                    // One "?" per hidden id: the ids are passed as arguments.
                    String selection = "_id IN (" + String.join(",", Collections.nCopies(ids.size(), "?")) + ")";
                    // For ids 12, 40 and 7 the selection is "_id IN (?,?,?)" and args are "12",
                    // "40", "7", in the store's order.
                    String[] args = new String[ids.size()];
                    for (int i = 0; i < args.length; i++) {
                        args[i] = String.valueOf(ids.get(i));
                    }
                    // Rows come back sorted by title with case ignored, so "abc" and "Abd" sit
                    // next to each other.
                    list = MediaActions.querySongs(activity, selection, args, "title COLLATE NOCASE");
                }
                HiddenListTask show = new HiddenListTask(activity, 1);
                show.songs = list;
                activity.runOnUiThread(show);
                break;
            }
            case 1: {
                // The query can finish after the screen was closed; its views must not be touched
                // then.
                if (activity.isFinishing() || activity.isDestroyed()) return;
                activity.hiddenSongs.clear();
                activity.hiddenSongs.addAll(songs);
                // The adapter is pointed at the activity's own list, so the clear and refill above
                // are what it draws.
                activity.adapter.items = activity.hiddenSongs;
                RecyclerView recyclerView = new RecyclerView(activity);
                recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
                recyclerView.setAdapter(activity.adapter);
                ((ViewGroup) activity.findViewById(com.cytatia.mediaplayer.music.R.id.content_view)).addView(recyclerView);
                activity.setEmptyViewVisible(songs.isEmpty());
                activity.updateTitle(songs.size());
                break;
            }
        }
    }
}
