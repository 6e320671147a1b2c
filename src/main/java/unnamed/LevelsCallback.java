package unnamed;

import com.cytatia.mediaplayer.music.equalizer.FragmentEqualizer;

/**
 * Tells the equalizer sheet that the effects were rebuilt (EqualizerController.setEnabledAsync
 * then TaskRunner 10). Mode 0 follows a change of the band count: the sheet reloads the bands,
 * the selected preset and the preset list. Any other mode only redraws the bands.
 */
public final class LevelsCallback {
    public final FragmentEqualizer fragment;
    public final int mode;

    public LevelsCallback(FragmentEqualizer fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }
}
