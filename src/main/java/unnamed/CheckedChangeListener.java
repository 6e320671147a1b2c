package unnamed;

import android.widget.CompoundButton;

import com.cytatia.mediaplayer.music.equalizer.FragmentEqualizer;

/**
 * The equalizer's on/off switch: saved (key_equalizer_on_off), the controls dimmed or not, and
 * the effects on the player's session turned on or off.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final FragmentEqualizer fragment;

    // kind: the listener kind of the shrunk dispatcher; 2 (this switch) is the only one built.
    public CheckedChangeListener(int kind, FragmentEqualizer fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (fragment.getHostContext() == null) {
            return;
        }
        ThemeColors.getInstance(fragment.getHostContext()).putBoolean("key_equalizer_on_off", checked);
        fragment.setControlsEnabled(checked);
        if (fragment.audioEngine != null) {
            fragment.audioEngine.setEnabledAsync(checked, new LevelsCallback(fragment, 1));
        }
    }
}
