/*
 * Shows device audio files from MediaStore whose path contains a given fragment, newest first, in
 * a SongAdapter switched to its cut menu, and offers per-song popup actions, preview playback and
 * ringtone setting. The shared songs list is refilled on a background thread through reloadSongs.
 * A reload also happens on onResume when the static needsRefresh flag is set, and after an
 * edit-tag or delete action. The broadcast receiver is registered only between onResume and
 * onPause. setAsRingtone works on the song at selectedIndex and then clears that index.
 */
package com.cytatia.mediaplayer.music.cutsong;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.d0;
import androidx.appcompat.app.j;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.internal.consent_sdk.b0;
import com.google.android.material.shape.h;
import com.cytatia.mediaplayer.music.AppPreferences;
import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.AudioPreviewVM;
import com.cytatia.mediaplayer.music.adapter.SongAdapter;
import com.cytatia.mediaplayer.music.data.SongItem;
import com.cytatia.mediaplayer.music.myInterface.SongActionListener;

import java.util.ArrayList;

public class ListCutActivity extends j implements SongActionListener {
    public ArrayList<SongItem> songs;
    /**
     * Static, so it is shared by every instance of this activity. When it is true at onResume the
     * list is reloaded, and reloadSongs clears it again.
     */
    public static boolean needsRefresh;
    public SongAdapter adapter;
    public ImageView imageBackground;
    /**
     * Read from the "action_key" extra. It stays false when the intent has no extras.
     */
    public boolean fromExtras = false;
    /**
     * -1 means no song is selected. setAsRingtone ignores any value outside 0 to songs.size() - 1.
     */
    public int selectedIndex = -1;

    /**
     * The launcher is created as a field initializer, so registration happens when the activity is
     * constructed, before it starts, as androidx result registration requires.
     */
    public final androidx.activity.result.e ringtoneLauncher = v(
            new ActivityResultHandler(this, 0), new androidx.activity.result.contract.e());

    /**
     * Registered in onResume and unregistered in onPause, so it only receives broadcasts while the
     * activity is in the foreground.
     */
    public final d0 musicReceiver = new d0(this, 15);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreferences preferences = AppPreferences.getInstance(this);
        setTheme(preferences.getThemeResId());
        // This branch runs only in landscape on API level 28 or higher.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && Build.VERSION.SDK_INT >= 28) {
            com.google.android.gms.ads.internal.util.k.g(getWindow().getAttributes());
        }
        b0.c0(this);
        setContentView(R.layout.activity_list_cut);
        ImageView imageBackground = findViewById(R.id.imageBackground);
        FrameLayout contentMain = findViewById(R.id.content_menu);
        // Dark mode replaces the background image with plain dark colors. Otherwise a tinted
        // bitmap is shown and the menu area gets the tab layout color.
        if (AppPreferences.getInstance(this).getBoolean("dark_mode", false)) {
            imageBackground.setImageDrawable(null);
            int colorDarkTheme = ContextCompat.getColor(this, R.color.colorDarkMode);
            imageBackground.setBackgroundColor(colorDarkTheme);
            colorDarkTheme = ContextCompat.getColor(this, R.color.colorDarkModePopup);
            contentMain.setBackgroundColor(colorDarkTheme);
        } else {
            int color = h.C(this);
            imageBackground.setColorFilter(color);
            Bitmap bitmapBackground = h.A(this);
            imageBackground.setImageBitmap(bitmapBackground);
            int colorBackgroundTabLayout = ContextCompat.getColor(this, R.color.colorBackgoundTablayout);
            contentMain.setBackgroundColor(colorBackgroundTabLayout);
        }
        Toolbar toolbar = findViewById(R.id.toolbarListCut);
        // The toolbar must be installed as the action bar before the z() calls, so that those
        // calls act on it.
        B(toolbar);
        z().r(true);
        Drawable back = b0.D(this, R.drawable.ic_backperssed, preferences.getAccentColor());
        z().t(back);
        z().v(getString(R.string.cut_list));
        toolbar.setTitleTextColor(preferences.getAccentColor());
        songs = new ArrayList<>();
        adapter = new SongAdapter(this, this);
        // The adapter is switched to the cut menu before any songs are loaded.
        adapter.menuCut = true;
        BaseBundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromExtras = bundle.getBoolean("action_key", false);
        }
        reloadSongs();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow closes the screen with a custom transition, and the item still falls
            // through to the superclass handler.
            finish();
            overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Long clicks are deliberately ignored on this list.
     */
    @Override
    public final void onItemLongClick(int position) {
    }

    @Override
    public final void showItemMenu(int position, View anchor) {
        // The menu item ids are 0 to 6 in the order added. The listener receives this activity,
        // the clicked position and the value 5.
        androidx.appcompat.widget.r popupMenu = new androidx.appcompat.widget.r(this, anchor);
        popupMenu.k(new com.google.android.material.sidesheet.b(this, position, 5));
        popupMenu.a(0, R.string.add, R.drawable.ic_item_add);
        popupMenu.a(1, R.string.share, R.drawable.ic_item_share);
        popupMenu.a(2, R.string.set_as_ringtone, R.drawable.ic_item_set_ringtone);
        popupMenu.a(3, R.string.cut_the_song, R.drawable.ic_item_cut_song);
        popupMenu.a(4, R.string.edit_tags, R.drawable.ic_item_edit_tag);
        popupMenu.a(5, R.string.details, R.drawable.ic_item_detail);
        popupMenu.a(6, R.string.delete, R.drawable.ic_item_delete);
        popupMenu.n();
    }

    @Override
    public final void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("my.action.MUSIC.MANAGER");
        // Registered on every resume to pair with the unregister in onPause.
        ContextCompat.registerReceiver(this, musicReceiver, filter, 4);
        if (needsRefresh) {
            reloadSongs();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with RESULT_OK refreshes the list. A cancelled deletion leaves
        // the list unchanged.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // Deletion finished, refresh the list
            handleAction("action_result_delete");
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        unregisterReceiver(musicReceiver);
    }

    @Override
    public final void previewSong(int index) {
        Intent play = new Intent(this, AudioPreviewVM.class);
        // The index points into songs, and the preview receives a URI built from that song's
        // MediaStore id.
        play.setData(h.Q(songs.get(index).id));
        startActivity(play);
    }

    /**
     * Loads the songs whose file path contains the given text.
     */
    public final void loadSongs(String path) {
        String[] projection = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION
        };
        String selection = MediaStore.Audio.Media.DATA + " LIKE ?";
        // The fragment is wrapped in wildcards, so "Music/Cut" becomes "%Music/Cut%" and matches
        // any DATA path containing it. Any % or _ inside path keep their LIKE meaning.
        String[] selectionArgs = new String[]{"%" + path + "%"};

        // Each cursor in the returned list is read in turn, and null entries are skipped. Sorting
        // by DATE_ADDED descending puts the newest files first within each cursor.
        ArrayList<Cursor> cursors = h.H(this, projection, selection, selectionArgs, MediaStore.MediaColumns.DATE_ADDED + " DESC");

        for (Cursor cursor : cursors) {
            if (cursor != null) {
                // An empty cursor skips the read loop but is still closed below.
                if (cursor.moveToFirst()) {
                    // Column indexes are looked up once per cursor, not once per row.
                    final int idCo = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                    final int titleCo = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                    final int artCo = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                    final int durationCo = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);

                    do {
                        long id = cursor.getLong(idCo);
                        String title = cursor.getString(titleCo);
                        String artist = cursor.getString(artCo);
                        int duration = cursor.getInt(durationCo);
                        // Stops adding songs as soon as the activity is destroyed, closing every
                        // cursor first.
                        if (isDestroyed()) {
                            for (Cursor c : cursors) {
                                if (c != null) {
                                    c.close();
                                }
                            }
                            return;
                        }
                        // Rows are appended in cursor order after any songs already in the list,
                        // which is why reloadSongs clears the list first.
                        songs.add(new SongItem(title, artist, duration, id));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
    }

    /**
     * load audio file again
     */
    public final void reloadSongs() {
        // The flag is cleared before loading, so the next onResume reloads only if the flag is set
        // again.
        needsRefresh = false;
        // The list is cleared before the thread starts, so the new results do not pile onto the
        // old ones.
        songs.clear();
        Thread songLoaderThread = new Thread(new SongLoaderTask(this, 0));
        songLoaderThread.start();
    }

    public final void handleAction(String action) {
        // Any action other than these two is ignored.
        switch (action) {
            // After editing or deleting, the list is reloaded from scratch
            case "action_edit_tag" -> reloadSongs();
            // A finished deletion calls h.Z and the ads helper before the list is rebuilt.
            case "action_result_delete" -> {
                h.Z();
                com.unity3d.services.ads.api.b.a(this);
                reloadSongs();
            }
        }
    }

    public final void setAsRingtone() {
        // An unset or stale index makes the call a no-op.
        if (selectedIndex < 0 || selectedIndex >= songs.size()) {
            return;
        }

        boolean canEditing = Settings.System.canWrite(this);

        // Without write-settings permission, a dialog offers a grant button. The selected index is
        // kept, so a later call can still use the same song.
        if (!canEditing) {
            androidx.work.impl.constraints.trackers.h dialog = new androidx.work.impl.constraints.trackers.h(this);
            dialog.m(getResources().getString(R.string.change_system_settings),
                    null, false);
            ((TextView) dialog.d_3).setText(getResources().getString(R.string.to_set_song_ringtone));
            dialog.x(getResources().getString(R.string.cancel),
                    null);
            dialog.y(R.drawable.ic_buttom_permission,
                    getResources().getString(R.string.grant_now),
                    new androidx.privacysandbox.ads.adservices.java.internal.a(this, 21, this));
            dialog.z();
        }
        if (canEditing) {
            SongItem song = songs.get(selectedIndex);
            h.e0(this, song.id, song.title); //ringtone
            // Clearing the index makes a repeated call do nothing until a new song is selected.
            selectedIndex = -1;
        }
    }
}
