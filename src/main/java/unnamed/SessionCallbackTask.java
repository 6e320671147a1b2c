/*
 * Runs a deferred action chosen by kind. Kind 1 removes a band from an equalizer fragment's
 * adapter and from its controller's preset JSON, then saves state. Every other kind passes a copy
 * of a map's values to a background TaskRunnable for a folder fragment and, when position is
 * negative, may end selection mode.
 */
package unnamed;

import com.cytatia.mediaplayer.music.activity.DefaultActivity;
import com.cytatia.mediaplayer.music.equalizer.FragmentEqualizer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * One holder for several callbacks. kind picks the branch in runCleanup, and
 * firstArg and secondArg are cast to whatever that branch expects.
 */
public final class SessionCallbackTask implements CacheCleaner {
    public final Object firstArg;
    public final Object secondArg;
    /**
     * For kind 1 this is the adapter index to remove; for other kinds only its sign is checked.
     */
    public final int position;
    public final int kind;

    /**
     * Both constructors fill the same fields and differ only in where the int appears among the
     * arguments.
     */
    public SessionCallbackTask(Object arg0, int position, Object arg2, int kind) {
        this.kind = kind;
        this.firstArg = arg0;
        this.position = position;
        this.secondArg = arg2;
    }

    public SessionCallbackTask(Object arg0, Object arg1, int position, int kind) {
        this.kind = kind;
        this.firstArg = arg0;
        this.secondArg = arg1;
        this.position = position;
    }

    @Override
    public void runCleanup() {
        switch (this.kind) {
            default: {
                FolderFragment fragment = (FolderFragment) this.firstArg;
                LinkedHashMap map = (LinkedHashMap) this.secondArg;
                // A null map skips the background task; otherwise TaskRunnable 12 gets a copied
                // list of the values.
                if (map != null) {
                    ArrayList items = new ArrayList(map.values());
                    ExecutorService executor = Executors.newCachedThreadPool();
                    executor.execute(new TaskRunnable(12, fragment, items));
                    executor.shutdown();
                }
                // With a negative position, and only if the fragment still has an activity and its
                // adapter is in selection mode, selection ends, the menu is removed and tracks
                // reload.
                if (this.position < 0) {
                    DefaultActivity activity = fragment.getDefaultActivity();
                    if (activity != null && fragment.adapter.isSelectionMode()) {
                        fragment.exitSelection();
                        CheckMenuFragment.removeMenu(activity);
                        fragment.loadTracks(false);
                    }
                    break;
                }
                break;
            }
            case 1: {
                FragmentEqualizer equalizerFragment = (FragmentEqualizer) this.firstArg;
                PresetItem band = (PresetItem) this.secondArg;
                // Without an audioEngine nothing happens, not even saving.
                if (equalizerFragment.audioEngine != null) {
                    long idBand = band.id;
                    BandAdapter adapter = equalizerFragment.bandAdapter;
                    int index = this.position;
                    // An out-of-range index skips the adapter removal, but the JSON entry is still
                    // matched by id.
                    if (index >= 0 && index < adapter.items.size()) {
                        adapter.items.remove(index);
                        adapter.notifyItemRemoved(index);
                    }
                    EqualizerController controller = equalizerFragment.audioEngine;
                    if (controller.presetJson != null) {
                        // The first two entries are not removable bands
                        for (int i = 2; i < controller.presetJson.length(); i++) {
                            try {
                                JSONObject bandJson = controller.presetJson.getJSONObject(i);
                                // Only the first entry whose id_band matches is removed; an entry
                                // that throws is reported through CrashlyticsWrapper and the scan
                                // goes on.
                                if (bandJson != null && idBand == bandJson.getLong("id_band")) {
                                    controller.presetJson.remove(i);
                                    break;
                                }
                            } catch (Exception e) {
                                CrashlyticsWrapper.getInstance().recordException(e);
                            }
                        }
                    }
                    // saveState(true) runs even when no JSON entry matched or presetJson is null.
                    equalizerFragment.audioEngine.saveState(true);
                    break;
                }
                break;
            }
        }
    }
}
