package unnamed;

import com.cytatia.mediaplayer.music.equalizer.FragmentEqualizer;

/**
 * The equalizer's virtualizer (or treble) knob (0..1000): the effect follows the knob, and the
 * value where the turn ends is saved (key_virtualizer_set_strength).
 */
public final class VirtualizerVolumeListener implements VolumeChangeListener {
    public final FragmentEqualizer fragment;

    // kind: the listener kind of the shrunk dispatcher; 11 (this knob) is the only one built.
    public VirtualizerVolumeListener(int kind, FragmentEqualizer fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStartTracking() {
    }

    @Override
    public void onProgressChanged(int progress) {
        if (fragment.audioEngine != null) {
            fragment.audioEngine.setVirtualizerStrength((short) progress);
        }
        fragment.updateVirtualizerText();
    }

    @Override
    public void onStopTracking(int progress) {
        onProgressChanged(progress);
        if (fragment.getHostContext() != null) {
            ThemeColors.getInstance(fragment.getHostContext()).setInt(progress, "key_virtualizer_set_strength");
        }
    }
}
