package unnamed;

import com.cytatia.mediaplayer.music.equalizer.FragmentEqualizer;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Saves the equalizer's current bands as a new named preset (ids from 100 on), selects it and
 * lists it again; the newest saved preset is listed first (TaskRunner 0).
 */
public final class NewPresetListener {
    public final FragmentEqualizer fragment;

    public NewPresetListener(FragmentEqualizer fragment) {
        this.fragment = fragment;
    }

    public void onPresetNamed(String name) {
        EqualizerController engine = fragment.audioEngine;
        if (engine == null || fragment.getHostContext() == null) {
            return;
        }
        long id = 100;
        for (int i = 2; i < engine.presetJson.length(); i++) {
            JSONObject preset = engine.presetJson.optJSONObject(i);
            if (preset != null) {
                id = Math.max(id, preset.optLong("id_band") + 1);
            }
        }
        engine.addPreset(id, name, engine.currentLevels);
        engine.saveState(true);
        fragment.bandAdapter.selectedId = id;
        ThemeColors.getInstance(fragment.getHostContext()).putLong("key_id_ban_selection", id);
        fragment.setSaveVisible(false);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new TaskRunner(0, fragment));
        executor.shutdown();
    }
}
