/*
 * Builds and shows the background choices of ThemesActivity, with the mode picking the step. Any
 * mode other than 0 or 1 fills activity.wallpaperItems with the built-in backgrounds and then with
 * readable images from the app's external "background" folder; if the activity is still alive, it
 * queues mode 0 on the UI thread. Mode 0 wraps that list in a ThemeAdapter, marks the saved
 * selection, shows the list horizontally and scrolls to the selected entry. Mode 1 gets a bitmap
 * from AppStateHolder.loadBackgroundBitmap and hands it to a BackgroundApplier on the UI thread.
 * Mode 0 reads the list the default mode fills, so it depends on that mode having run first.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.ThemesActivity;

import java.io.File;
import java.net.URLConnection;

public final class ThemeLoader implements Runnable {

    public final ThemesActivity activity;
    public final int mode;

    public ThemeLoader(ThemesActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final ThemesActivity activity = this.activity;

        switch (mode) {
            case 0: {
                int nBackground = ThemesActivity.BACKGROUND_NONE;
                RecyclerView rvThemeBG = activity.findViewById(R.id.recyclerViewThemeBG);
                // A new adapter is made on each mode-0 run and stored on the activity, over the
                // same list object the default mode filled.
                activity.backgroundPrefs = new ThemeAdapter(activity, activity.wallpaperItems);
                ThemeColors tc = ThemeColors.getInstance(activity);
                //background preference
                String selectedBackground = tc.prefs.getString("key_selected_background_theme", "selected2131230850");
                activity.backgroundPrefs.selected = selectedBackground;
                rvThemeBG.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                rvThemeBG.setAdapter(activity.backgroundPrefs);
                for (int i = 0; i < activity.wallpaperItems.size(); i++) {
                    if (selectedBackground.equals(((WallpaperItem) activity.wallpaperItems.get(i)).key)) {
                        final int position = i;
                        // The scroll is posted so it runs after the adapter and layout manager set
                        // above; only the first matching entry is used, and with no match the list
                        // stays at its start.
                        rvThemeBG.post(() -> rvThemeBG.scrollToPosition(position));
                        break;
                    }
                }
                return;
            }
            case 1: {
                int nBackground = ThemesActivity.BACKGROUND_NONE;
                // The bitmap is loaded on the calling thread, and only applying it is moved to the
                // UI thread.
                Bitmap bitmap = AppStateHolder.loadBackgroundBitmap(activity);
                activity.runOnUiThread(new BackgroundApplier(activity, bitmap, 1));
                return;
            }
            default: {
                // Nothing here clears wallpaperItems first, so running this mode twice adds every
                // entry again; the third argument has the same form as the saved selection key
                // read in mode 0.
                ItemLists.addItem("no", R.drawable.ic_add_themes, "selected2131230951", 0, activity.wallpaperItems);
                ItemLists.addItem("no", R.drawable.bg_1, "selected2131230850", 1, activity.wallpaperItems);
                ItemLists.addItem("no", R.drawable.bg_22, "selected2131230852", 1, activity.wallpaperItems);
                ItemLists.addItem("no", R.drawable.bg_23, "selected2131230853", 1, activity.wallpaperItems);
                ItemLists.addItem("no", R.drawable.bg_24, "selected2131230854", 1, activity.wallpaperItems);
                ItemLists.addItem("no", R.drawable.bg_25, "selected2131230855", 1, activity.wallpaperItems);
                ItemLists.addItem("no", R.drawable.bg_26, "selected2131230856", 1, activity.wallpaperItems);
                ItemLists.addItem("no", R.drawable.bg_27, "selected2131230857", 1, activity.wallpaperItems);
                ItemLists.addItem("no", R.drawable.bg_2, "selected2131230851", 1, activity.wallpaperItems);
                ItemLists.addItem("no", R.drawable.bg_r_1, "selected2131230884", 2, activity.wallpaperItems);
                ItemLists.addItem("no", R.drawable.bg_r_2, "selected2131230895", 2, activity.wallpaperItems);
                ItemLists.addItem("no", R.drawable.bg_r_3, "selected2131230897", 2, activity.wallpaperItems);
                ItemLists.addItem("no", R.drawable.bg_r_4, "selected2131230898", 2, activity.wallpaperItems);
                ItemLists.addItem("no", R.drawable.bg_r_5, "selected2131230899", 2, activity.wallpaperItems);
                ItemLists.addItem("no", R.drawable.bg_r_7, "selected2131230901", 2, activity.wallpaperItems);
                ItemLists.addItem("no", R.drawable.bg_r_6, "selected2131230900", 2, activity.wallpaperItems);
                ItemLists.addItem("no", R.drawable.bg_r_8, "selected2131230902", 2, activity.wallpaperItems);
                ItemLists.addItem("no", R.drawable.bg_r_9, "selected2131230903", 2, activity.wallpaperItems);
                ItemLists.addItem("no", R.drawable.bg_r_10, "selected2131230885", 2, activity.wallpaperItems);
                ItemLists.addItem("no", R.drawable.bg_r_11, "selected2131230886", 2, activity.wallpaperItems);
                ItemLists.addItem("no", R.drawable.bg_r_12, "selected2131230887", 2, activity.wallpaperItems);
                ItemLists.addItem("no", R.drawable.bg_r_13, "selected2131230888", 2, activity.wallpaperItems);
                ItemLists.addItem("no", R.drawable.bg_r_14, "selected2131230889", 2, activity.wallpaperItems);
                ItemLists.addItem("no", R.drawable.bg_r_15, "selected2131230890", 2, activity.wallpaperItems);
                ItemLists.addItem("no", R.drawable.bg_r_16, "selected2131230891", 2, activity.wallpaperItems);
                ItemLists.addItem("no", R.drawable.bg_r_17, "selected2131230892", 2, activity.wallpaperItems);
                ItemLists.addItem("no", R.drawable.bg_r_18, "selected2131230893", 2, activity.wallpaperItems);
                ItemLists.addItem("no", R.drawable.bg_r_19, "selected2131230894", 2, activity.wallpaperItems);
                ItemLists.addItem("no", R.drawable.bg_r_20, "selected2131230896", 2, activity.wallpaperItems);

                // getExternalFilesDir returns null when shared storage is unavailable, and
                // listFiles returns null on an I/O error; either case just skips the custom
                // images.
                File externalFilesDir = activity.getExternalFilesDir("background");
                if (externalFilesDir != null && externalFilesDir.exists() && externalFilesDir.isDirectory()) {
                    final File[] listFiles = externalFilesDir.listFiles();
                    if (listFiles != null) {
                        for (final File file : listFiles) {
                            // Checked for each file, so a closed activity stops the scan;
                            // returning here also skips queuing mode 0.
                            if (activity.isDestroyed()) {
                                return;
                            }
                            final String absolutePath = file.getAbsolutePath();
                            // The type is guessed from the file name's extension alone; an unknown
                            // extension gives null and the file is skipped.
                            final String guessContentTypeFromName = URLConnection.guessContentTypeFromName(absolutePath);
                            if (guessContentTypeFromName == null) {
                                continue;
                            }

                            if (!guessContentTypeFromName.startsWith("image")) {
                                continue;
                            }

                            // Files that cannot be read as an image are skipped. Only the bounds
                            // are decoded, so no full bitmap is built just for this check.
                            BitmapFactory.Options bounds = new BitmapFactory.Options();
                            bounds.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(absolutePath, bounds);
                            // BitmapFactory sets outWidth to -1 when the image header can't be
                            // decoded.
                            if (bounds.outWidth <= 0) {
                                continue;
                            }
                            // The key is built from the file name, e.g. "sunset.jpg" gives
                            // "selected_add_sunset.jpg"; custom images come after the built-ins in
                            // listFiles order, which is not guaranteed to be sorted.
                            final String string2 = "selected_add_" + file.getName();
                            activity.wallpaperItems.add(new WallpaperItem(0, 3, absolutePath, string2));
                        }
                    }
                }

                // The UI work is queued only for an activity that is still alive.
                if (!activity.isDestroyed()) {
                    activity.runOnUiThread(new ThemeLoader(activity, 0));
                }
            }
        }
    }
}
