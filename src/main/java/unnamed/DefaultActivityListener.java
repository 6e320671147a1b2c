/*
 * Routes the main screen's menu picks, activity results and post-ad navigation by kind.
 * performAction sends kind 5 to the sort handler, which stores the current tab's sort order or
 * flips its reverse flag and then asks for a refresh. Other kinds map action numbers to screens or
 * settings. onActivityResult asks for a delete refresh only on success. onDone reads the selection
 * the activity recorded, opens the matching screen and resets selectedIndex to -1.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.cytatia.mediaplayer.music.activity.DefaultActivity;
import com.cytatia.mediaplayer.music.activity.HiddenListActivity;
import com.cytatia.mediaplayer.music.activity.ListCutActivity;
import com.cytatia.mediaplayer.music.activity.MediaViewActivity;
import com.cytatia.mediaplayer.music.activity.PlayListActivity;
import com.cytatia.mediaplayer.music.activity.SettingActivity;
import com.cytatia.mediaplayer.music.activity.SongOfListActivity;
import com.cytatia.mediaplayer.music.activity.ThemesActivity;
import com.cytatia.versionpremium.PremiumReview;

/**
 * The main screen's callbacks. kind: 0 the other menu, 1 the delete request's result, 3 the
 * interstitial is done (open what the tapped row opens), 5 the sort menu.
 */
public final class DefaultActivityListener implements ItemActionListener, ActivityResultCallback<ActivityResult> {
    public final DefaultActivity activity;
    public final int kind;

    public DefaultActivityListener(DefaultActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void performAction(int action) {
        // For kind 5 the action number is a sort row of the menu, not an entry of the other menu.
        if (kind == 5) {
            onSortSelected(action);
            return;
        }
        ThemeColors themeColors = ThemeColors.getInstance(activity);
        switch (action) {
            case 0:
                showSortMenu();
                break;
            case 1:
                // Writes the inverted dark mode flag, then recreates the activity so the new theme
                // is applied.
                themeColors.putBoolean("dark_mode", !activity.isDarkMode);
                activity.recreate();
                break;
            case 2:
                // Uses secondResultLauncher rather than startActivity so the activity gets a
                // result back from Themes.
                activity.secondResultLauncher.launch(new Intent(activity, ThemesActivity.class));
                break;
            case 3:
                activity.startActivity(new Intent(activity, ListCutActivity.class));
                break;
            case 4:
                activity.startActivity(new Intent(activity, HiddenListActivity.class));
                break;
            case 5:
                // The purchase result comes back through the premium broadcast and is kept, so
                // ads stop only when premium is owned.
                new PremiumReview.Builder(activity, ThemeColors.KEY_PREMIUM)
                        .addItemRemoveAds()
                        .setColorAccent(themeColors.getAccentColor())
                        .setOnUpdateListenner(premium -> themeColors.putBoolean(ThemeColors.KEY_PREMIUM, premium))
                        .build()
                        .launcher();
                break;
            case 6:
                activity.startActivity(new Intent(activity, SettingActivity.class));
                break;
            case 7:
                ActivityUtils.openDeveloperPage(activity);
                break;
        }
    }

    // The main tabs keep their sort under the page type's key, and reverse under "reverse_" + key.
    private void showSortMenu() {
        // The sort key follows the page type at the current pager position, not the position
        // itself.
        int type = activity.pagerAdapter.getPageType(activity.viewPager.getCurrentItem());
        SharedPreferences prefs = (SharedPreferences) ThemeColors.getInstance(activity).prefs;
        String key = PlaylistNames.getTabSortKey(type);
        int sort = prefs.getInt(key, 0);
        boolean reverse = prefs.getBoolean("reverse_" + key, false);
        // The five flags choose which sort rows the menu shows. Types 0, 2 and 3 each have their
        // own set, and every other type shares the default set.
        switch (type) {
            case 0:
                activity.showSortMenu(true, true, true, false, true, sort, reverse);
                break;
            case 2:
                activity.showSortMenu(true, false, false, true, false, sort, reverse);
                break;
            case 3:
                activity.showSortMenu(false, false, false, true, true, sort, reverse);
                break;
            default:
                activity.showSortMenu(false, false, false, true, false, sort, reverse);
                break;
        }
    }

    private void onSortSelected(int action) {
        int type = activity.pagerAdapter.getPageType(activity.viewPager.getCurrentItem());
        ThemeColors themeColors = ThemeColors.getInstance(activity);
        String key = PlaylistNames.getTabSortKey(type);
        // Action 6 is the reverse toggle: it reads the stored flag and writes its negation. Any
        // other action is stored as the sort value under the tab's key.
        if (action == 6) {
            SharedPreferences prefs = (SharedPreferences) themeColors.prefs;
            themeColors.putBoolean("reverse_" + key, !prefs.getBoolean("reverse_" + key, false));
        } else {
            themeColors.setInt(action, key);
        }
        // Both branches end in a refresh so the tab sorts again with the new setting.
        activity.dispatchAction("action_refesh");
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // A cancelled or failed request leaves the lists as they are.
        if (result.getResultCode() == Activity.RESULT_OK) {
            activity.dispatchAction("action_result_delete");
        }
    }

    // Opens what the tapped row opens, once the interstitial (if any) is closed.
    public void onDone() {
        // These fields were recorded on the activity when the row was tapped, before the
        // interstitial.
        long id = activity.selectedId;
        String title = activity.selectedKey;
        // 0 opens now playing. 1, 2 and 4 open a song list whose mode is that same index. 3 is a
        // playlist row. Any other value opens nothing.
        switch (activity.selectedIndex) {
            case 0:
                MediaViewActivity.start(activity);
                break;
            case 1:
            case 2:
            case 4:
                SongOfListActivity.launch(activity, activity.selectedIndex, id, title);
                break;
            case 3:
                if (id == -1) {
                    SongOfListActivity.launch(activity, 7, id, title);
                } else {
                    // -3 Favourites (mode 8), -2 Most played (6), else a user playlist (3).
                    Intent intent = new Intent(activity, PlayListActivity.class);
                    intent.putExtra("mode", id == -3 ? 8 : id == -2 ? 6 : 3);
                    intent.putExtra("idList", id);
                    intent.putExtra("title", title);
                    activity.startActivity(intent);
                }
                break;
        }
        // Resetting means a later onDone without a new selection matches no case and opens
        // nothing.
        activity.selectedIndex = -1;
    }
}
