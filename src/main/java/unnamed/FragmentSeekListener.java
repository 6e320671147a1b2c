package unnamed;

import com.cytatia.mediaplayer.music.equalizer.FragmentEqualizer;

/**
 * Ties an EqualizerView to its sheet: when a band drag ends, the view writes the level into
 * owner's engine and marks the custom curve as selected.
 */
public final class FragmentSeekListener {
    public final FragmentEqualizer owner;

    // kind: the listener kind of the shrunk dispatcher; 11 (the band view) is the only one built.
    public FragmentSeekListener(int kind, FragmentEqualizer owner) {
        this.owner = owner;
    }
}
