package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.SearchView;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.DefaultActivity;
import com.cytatia.mediaplayer.music.activity.PlayListActivity;
import com.cytatia.mediaplayer.music.activity.SearchActivity;
import com.cytatia.mediaplayer.music.activity.SongOfListActivity;
import com.cytatia.mediaplayer.music.activity.ThemesActivity;
import com.cytatia.mediaplayer.music.equalizer.FragmentEqualizer;

/**
 * One class serving several unrelated callback interfaces. The field kind picks the behaviour and
 * delegate holds the object it acts on: 10 the equalizer volume knob (FragmentEqualizer), 17 the
 * search box (SearchActivity), 16/18 the window insets of PlayListActivity/SongOfListActivity, 19 the Themes
 * brightness bar (ThemesActivity). Each method casts delegate to the type it needs, so a method
 * called on an instance built for another kind throws ClassCastException.
 */
public final class MultiTypeWrapper
        implements
        VolumeChangeListener, ProgressChangeListener, SearchView.OnQueryTextListener,
        OnApplyWindowInsetsListener, ActivityResultCallback<ActivityResult> {
    // selects which of the merged behaviours this instance carries
    public int kind;
    /**
     * Its runtime type depends on kind (a fragment or an activity). Methods cast it without
     * checking.
     */
    public Object delegate;

    public MultiTypeWrapper(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Does nothing while the fragment has no host context; i is the new volume index and goes to
     * updateVolume with the stream maximum.
     */
    @Override
    public void onProgressChanged(int i) {
        FragmentEqualizer fragment = (FragmentEqualizer) this.delegate;
        Context context = fragment.getHostContext();
        if (context == null) {
            return;
        }
        AudioManager systemService = (AudioManager) context.getSystemService("audio");
        int streamMaxVolume = systemService.getStreamMaxVolume(3);
        systemService.setStreamVolume(3, i, 8);
        fragment.updateVolumeText(streamMaxVolume, i);
    }

    @Override
    public void onStopTracking(int i) {
        ((FragmentEqualizer) this.delegate).isPaused = false;
    }

    /**
     * -1 is Activity.RESULT_OK; any other result leaves the activity as it is.
     */
    @Override
    public void onActivityResult(ActivityResult result) {
        DefaultActivity activity = (DefaultActivity) this.delegate;
        if (result.getResultCode() == -1) {
            activity.finish();
            activity.startActivity(new Intent(activity, DefaultActivity.class));
            activity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
        }
    }

    /**
     * Kind 19, the Themes brightness bar (0..255): the overlay follows the drag.
     */
    @Override
    public void onProgressChanged(long progress) {
        ThemesActivity activity = (ThemesActivity) this.delegate;
        activity.brightnessProgress = (int) progress;
        activity.updateColorFilters();
    }

    /**
     * Kind 19: the value where the drag ends is also saved, and the cached backgrounds dropped.
     */
    @Override
    public void onStopTracking(long progress) {
        ThemesActivity activity = (ThemesActivity) this.delegate;
        activity.brightnessProgress = (int) progress;
        activity.updateColorFilters();
        activity.saveThemeSettings();
        activity.clearBackgroundCache();
    }

    /**
     * Same as onProgressChanged; only onStopTracking also saves.
     */
    @Override
    public void onStartTracking(long progress) {
        ThemesActivity activity = (ThemesActivity) this.delegate;
        activity.brightnessProgress = (int) progress;
        activity.updateColorFilters();
    }

    @Override
    public void onStartTracking() {
        ((FragmentEqualizer) this.delegate).isPaused = true;
    }

    /**
     * Left and right insets become margins and the bottom inset becomes padding; top stays 0. The
     * insets are returned unchanged.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets values = insets.getInsets(647);
        // Kind 16 is the playlist screen, 18 the song list screen.
        View listContainer = this.kind == 16 ? ((PlayListActivity) this.delegate).listContainer : ((SongOfListActivity) this.delegate).listContainer;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) listContainer.getLayoutParams();
        layoutParams.setMargins(values.left, 0, values.right, 0);
        listContainer.setPadding(0, 0, 0, values.bottom);
        listContainer.setLayoutParams(layoutParams);
        return insets;
    }

    /**
     * Kind 17: every change of the search text becomes the query and reloads the results.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        SearchActivity activity = (SearchActivity) this.delegate;
        activity.searchText = newText;
        activity.reloadList();
        return true;
    }

    /**
     * Kind 17: submitting searches the text too and closes the keyboard.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        SearchActivity activity = (SearchActivity) this.delegate;
        activity.searchText = query;
        activity.reloadList();
        activity.searchView.clearFocus();
        return true;
    }
}
