/*
 * Shows a bottom sheet where the user picks a playlist, then adds a list of songs to it on a
 * background thread. The static entry points put the songs, a mode and a type string into the
 * fragment arguments. onCreateDialog reads them back, builds and tints the sheet, and starts a
 * background task with the fragment. A pick goes through onPlaylistSelected, which blocks input
 * and calls addToPlaylist. addToPlaylist makes the sheet non-cancelable, shows an overlay and
 * locks rotation until onDestroy restores it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AddToPlaylistDialogFragment extends DialogFragment {
    public BottomSheetDialog dialog;
    public ArrayList songs;
    /**
     * Default used when the arguments have no "type" entry; onCreateDialog reads the key back with
     * the same fallback.
     */
    public String queueType = "next_queue_favorite";
    public int mode;
    public ArrayList playlists;
    public RecyclerView recyclerView;
    public Button newListButton;
    /**
     * Set to true in onDestroy before the superclass teardown runs.
     */
    public boolean orientationLocked;

    public static void show(AppCompatActivity appCompatActivity, ArrayList songs, int mode, String type) {
        Bundle bundle = new Bundle();
        // The songs go in as a parcelable list, so each element must be Parcelable for the
        // argument bundle to be saved.
        bundle.putParcelableArrayList("arraylist", songs);
        bundle.putString("type", type);
        bundle.putInt("mode", mode);
        FragmentManager manager = appCompatActivity.getSupportFragmentManager();
        AddToPlaylistDialogFragment fragment = new AddToPlaylistDialogFragment();
        fragment.setArguments(bundle);
        // When the manager has already saved its state, the dialog is silently not shown, because
        // committing a show at that point makes the FragmentManager throw IllegalStateException.
        if (manager.isStateSaved()) {
            return;
        }
        fragment.show(manager, "fragment_addplaylist");
    }

    public static void showWithType(AppCompatActivity appCompatActivity, LinkedHashMap map, String type) {
        if (map == null) {
            return;
        }
        // Copies the map values in the map's iteration order, which is insertion order for a
        // LinkedHashMap. A null map shows nothing. The three helpers below do the same with the
        // fixed type and modes 2, 1 and 4.
        show(appCompatActivity, new ArrayList<>(map.values()), 0, type);
    }

    public static void showFromFavorites(AppCompatActivity appCompatActivity, LinkedHashMap map) {
        if (map == null) {
            return;
        }
        show(appCompatActivity, new ArrayList<>(map.values()), 2, "next_queue_favorite");
    }

    public static void showForQueue(AppCompatActivity appCompatActivity, LinkedHashMap map) {
        if (map == null) {
            return;
        }
        show(appCompatActivity, new ArrayList<>(map.values()), 1, "next_queue_favorite");
    }

    public static void showForSelection(AppCompatActivity appCompatActivity, LinkedHashMap map) {
        if (map == null) {
            return;
        }
        show(appCompatActivity, new ArrayList<>(map.values()), 4, "next_queue_favorite");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Only a show listener is registered here; returning null leaves the content view set in
        // onCreateDialog as the sheet's content.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnShowListener(new BottomSheetShowListener(this, 0));
        }
        return null;
    }

    @Override
    public final void onDestroy() {
        this.orientationLocked = true;
        super.onDestroy();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Restores user-controlled rotation, undoing the lock that addToPlaylist applies; a result
        // that arrives after this is not shown.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Context context = getContext();
        this.dialog = new BottomSheetDialog(context, com.cytatia.mediaplayer.music.R.style.BottomSheetDialogTheme);
        this.dialog.requestWindowFeature(1);
        this.dialog.setContentView(com.cytatia.mediaplayer.music.R.layout.dialog_fragment_add_list);
        // Starts empty on every dialog creation, so onPlaylistSelected rejects every index until
        // this list is filled.
        this.playlists = new ArrayList<>();
        int color = ThemeColors.getInstance(context).getTextColor();
        this.newListButton = (Button) this.dialog.findViewById(com.cytatia.mediaplayer.music.R.id.buttonNewList);
        this.newListButton.setTextColor(color);
        this.newListButton.setBackground(ActivityUtils.getTintedDrawable(context, com.cytatia.mediaplayer.music.R.drawable.bg_button_color, color));
        this.newListButton.setCompoundDrawablesRelativeWithIntrinsicBounds(ActivityUtils.getTintedDrawable(context, com.cytatia.mediaplayer.music.R.drawable.ic_button_add, color), null, null, null);
        this.newListButton.setOnClickListener(new ClickListener(6, this));

        // Alpha 60 out of 255 gives the divider about 24% opacity in the text color.
        int lineColor = ColorUtils.setAlphaComponent(ThemeColors.getInstance(getContext()).getTextColor(), 60);
        View view = this.dialog.findViewById(com.cytatia.mediaplayer.music.R.id.line_view);
        if (view != null) {
            view.setBackgroundColor(lineColor);
        }

        ImageView imageView = (ImageView) this.dialog.findViewById(com.cytatia.mediaplayer.music.R.id.imageViewBG);
        AppStateHolder appStateHolder = new AppStateHolder(context, imageView, 0);
        appStateHolder.applyBackground();
        Bundle args = getArguments();
        // Without arguments the fields keep their current values, so songs stays null and mode
        // stays 0.
        if (args != null) {
            this.queueType = args.getString("type", "next_queue_favorite");
            this.mode = args.getInt("mode", 0);
            this.songs = args.getParcelableArrayList("arraylist");
        }
        // A new pool is made on each call; shutdown stops it from taking new work but lets the
        // submitted loader finish.
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.execute(new LoadPlaylistsTask(this, 0));
        executor.shutdown();
        return this.dialog;
    }

    public final void addToPlaylist(Playlist playlist) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Both the fragment and its dialog are made non-cancelable, so back presses and outside
        // taps cannot dismiss the sheet while songs are being added.
        setCancelable(false);
        if (getDialog() != null) {
            getDialog().setCancelable(false);
        }
        // Makes frame_over visible over the sheet content; nothing in this class hides it again.
        this.dialog.findViewById(com.cytatia.mediaplayer.music.R.id.frame_over).setVisibility(View.VISIBLE);
        // Locking rotation keeps a configuration change from recreating the activity while the
        // background task holds this fragment; onDestroy switches back to user rotation.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.execute(new TaskRunnable(5, this, playlist));
        executor.shutdown();
    }

    public final void onPlaylistSelected(int index) {
        // Example: with 3 playlists, indexes 0 to 2 go on, and -1 or 3 return with no effect.
        if (index < 0 || index >= this.playlists.size()) {
            return;
        }

        // Block further input while the songs are being added.
        this.newListButton.setEnabled(false);
        this.newListButton.setFocusable(false);
        // The listener consumes every touch event, so the list ignores taps and scrolls from now
        // on. recyclerView must already be assigned, or this line throws NullPointerException.
        this.recyclerView.setOnTouchListener((v, event) -> true);
        addToPlaylist((Playlist) this.playlists.get(index));
    }
}
