package unnamed;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

/**
 * The state of the equalizer's "new preset" dialog (EqualizerClickListener 0): the dialog, its
 * name field, error line and OK button, and who saves the preset.
 */
public final class ComponentRequest {
    public NewPresetListener listener;
    public Context context;
    public Object dialog;
    public TextView editText;
    public TextView errorText;
    public Button okButton;

    /** The error for a name, or null when it can be saved: not empty and not taken. */
    public String checkName(String name) {
        if (name.isEmpty()) {
            return context.getString(com.cytatia.mediaplayer.music.R.string.name_is_empty);
        }
        EqualizerController engine = listener.fragment.audioEngine;
        if (engine != null && engine.containsPreset(name)) {
            return context.getString(com.cytatia.mediaplayer.music.R.string.name_already_exists);
        }
        return null;
    }
}
