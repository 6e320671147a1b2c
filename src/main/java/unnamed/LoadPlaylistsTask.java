/*
 * Fills the sheet in two passes that must run in order. Kind 0 runs off the main thread: it builds
 * the target list from fixed action rows and the playlist database, then posts a kind 1 task
 * carrying that list to the UI thread. Kind 1 copies the list into host.playlists, which
 * TargetAdapter reads for its rows. It then attaches the adapter to the dialog's RecyclerView. A
 * tap on a row passes its index in host.playlists to host.onPlaylistSelected.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.mediaplayer.music.R;

import java.util.ArrayList;

/**
 * Fills the add-to-playlist sheet. kind 0 (background): reads the targets - play next, add to
 * queue and Favourites (when the sheet's type is "next_queue_favorite"), then the user's
 * playlists by name - and posts kind 1, which shows them in the sheet's list; a tap adds there.
 */
public final class LoadPlaylistsTask implements Runnable {
    public final AddToPlaylistDialogFragment host;
    public final int kind;
    public final ArrayList<Playlist> targets;

    public LoadPlaylistsTask(AddToPlaylistDialogFragment host, int kind) {
        this(host, kind, null);
    }

    public LoadPlaylistsTask(AddToPlaylistDialogFragment host, int kind, ArrayList<Playlist> targets) {
        this.host = host;
        this.kind = kind;
        this.targets = targets;
    }

    @Override
    public void run() {
        if (kind == 0) {
            Context context = host.getContext();
            Activity activity = host.getActivity();
            // If the fragment is detached, nothing is read or posted.
            if (context == null || activity == null) return;
            ArrayList<Playlist> list = new ArrayList<>();
            // These three rows fill indexes 0, 1 and 2, in that order; the Favourites count update
            // below depends on index 2.
            if ("next_queue_favorite".equals(host.queueType)) {
                list.add(new Playlist(-5, context.getString(R.string.add_play_next)));
                list.add(new Playlist(-6, context.getString(R.string.add_to_queue)));
                list.add(new Playlist(-3, context.getString(R.string.favorite_songs)));
            }
            PlaylistDatabase database = new PlaylistDatabase(context);
            Cursor cursor = database.queryPlaylists("title COLLATE NOCASE");
            if (cursor != null) {
                int iId = cursor.getColumnIndex("id_list");
                int iTitle = cursor.getColumnIndex("title");
                int iCount = cursor.getColumnIndex("count_song");
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(iId);
                    // The database's Favourites row (-3) only sets the count of the built-in row
                    // at index 2. A non-empty list here means the three action rows were added.
                    // Without them, -3 and every other negative id are skipped.
                    if (id == -3 && !list.isEmpty()) {
                        list.get(2).count = cursor.getInt(iCount);
                    } else if (id >= 0) {
                        Playlist playlist = new Playlist(id, cursor.getString(iTitle));
                        playlist.count = cursor.getInt(iCount);
                        list.add(playlist);
                    }
                }
                cursor.close();
            }
            database.close();
            // Posts to the UI thread, because the adapter and views must be touched there.
            activity.runOnUiThread(new LoadPlaylistsTask(host, 1, list));
            return;
        }
        // The sheet may have been dismissed or detached while kind 0 was reading.
        if (host.dialog == null || host.getContext() == null) return;
        // The list is refilled in place, because the adapter reads host.playlists directly.
        host.playlists.clear();
        host.playlists.addAll(targets);
        RecyclerView list = host.dialog.findViewById(R.id.recyclerView);
        host.recyclerView = list;
        list.setLayoutManager(new LinearLayoutManager(host.getContext(), LinearLayoutManager.VERTICAL, false));
        list.setAdapter(new TargetAdapter(host));
    }

    /** The sheet's rows: icon, name and, for lists, the number of songs. */
    public static final class TargetAdapter extends RecyclerView.Adapter<RowViewHolder> {
        public final AddToPlaylistDialogFragment host;

        public TargetAdapter(AddToPlaylistDialogFragment host) {
            this.host = host;
        }

        @Override
        public int getItemCount() {
            return host.playlists.size();
        }

        @Override
        public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RowViewHolder holder = new RowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_artist_item, parent, false));
            // The row layout's menu button is hidden, because a row here only selects a target.
            holder.menuButton.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                // A negative position means the holder is not bound to a row, so the tap is
                // ignored.
                if (position >= 0) host.onPlaylistSelected(position);
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RowViewHolder holder, int position) {
            Playlist playlist = (Playlist) host.playlists.get(position);
            Context context = holder.itemView.getContext();
            holder.nameText.setText(playlist.label);
            // A negative count leaves the count text empty.
            holder.countText.setText(playlist.count >= 0 ? MediaActions.formatSongCount(context, playlist.count) : "");
            // The action rows get their own icons by actionId; every user playlist gets the folder
            // icon.
            holder.coverImage.setImageResource(playlist.actionId == -5 ? R.drawable.ic_item_play
                    : playlist.actionId == -6 ? R.drawable.ic_item_add
                    : playlist.actionId == -3 ? R.drawable.ic_favorite_playlist : R.drawable.ic_folder);
            holder.coverImage.setColorFilter(ThemeColors.getInstance(context).getTextColor());
        }
    }
}
