/*
 * Handles clicks for two equalizer buttons of a FragmentEqualizer, with action choosing the
 * branch. Action 0 proposes an unused custom preset name and opens a naming dialog, whose views
 * are gathered in a ComponentRequest shared with its text watcher and button listeners. Any other
 * action flips the engine between 5 and 10 bands, stores that choice, reloads presets and levels,
 * and updates the mode icon. Both branches do nothing while the fragment has no audioEngine.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.equalizer.FragmentEqualizer;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Random;

public final class EqualizerClickListener implements View.OnClickListener
{
    /**
     * 0 selects the new-preset dialog; every other value selects the band-mode toggle.
     */
    public final int action;
    public final FragmentEqualizer equalizer;
    
    public EqualizerClickListener(final FragmentEqualizer equalizer, final int action) {
        this.action = action;
        this.equalizer = equalizer;
    }
    
    @Override
    public final void onClick(final View view) {
        final int action = this.action;
        final FragmentEqualizer equalizer = this.equalizer;
        switch (action) {
            case 0: {
                final EqualizerController audioEngine = equalizer.audioEngine;
                if (audioEngine == null) {
                    return;
                }
                final String string = audioEngine.appContext.getString(R.string.custom);
                int n = 1;
                String presetName;
                // Pick the first free "<custom> N" name, falling back to a random suffix
                while (true) {
                    // After 999 taken names, numbering stops and a random number below 100000
                    // becomes the suffix. E.g. with "<custom> 1" and "<custom> 2" already saved,
                    // the loop stops at "<custom> 3".
                    if (n >= 1000) {
                        presetName = KeyFormatter.builderOf(string, " ").append(new Random().nextInt(100000)).toString();
                        break;
                    }
                    presetName = string + " " + n;
                    if (!audioEngine.containsPreset(presetName)) {
                        break;
                    }
                    n++;
                }
                final Context context = equalizer.getHostContext();
                final NewPresetListener onNewPresetDialogListener = new NewPresetListener(equalizer);
                // ComponentRequest carries the listener, context, dialog and its key views, so the
                // watcher and both button listeners created below act on the same dialog.
                final ComponentRequest componentRequest = new ComponentRequest();
                componentRequest.listener = onNewPresetDialogListener;
                componentRequest.context = context;
                // Orientation 1 is portrait, which gets a bottom sheet; any other orientation gets
                // a plain themed Dialog.
                if (context.getResources().getConfiguration().orientation == 1) {
                    componentRequest.dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
                }
                else {
                    componentRequest.dialog = new Dialog(context, R.style.Theme_Dialog);
                }
                ((Dialog)componentRequest.dialog).requestWindowFeature(1);
                ((Dialog)componentRequest.dialog).setContentView(R.layout.dialog_new_list);
                final ImageView imageView = (ImageView)((Dialog)componentRequest.dialog).findViewById(R.id.imageBG);
                new AppStateHolder(context, imageView, 0).applyBackground();
                ((Dialog)componentRequest.dialog).getWindow().setSoftInputMode(18);
                ((Dialog)componentRequest.dialog).setCancelable(true);
                // One theme text color tints the title, the input, both button labels and both
                // button icons.
                final int textColor = ThemeColors.getInstance(context).getTextColor();
                final TextView textView = (TextView)((Dialog)componentRequest.dialog).findViewById(R.id.text_title);
                final TextView editText = (EditText)((Dialog)componentRequest.dialog).findViewById(R.id.editText);
                componentRequest.editText = editText;
                componentRequest.errorText = (TextView)((Dialog)componentRequest.dialog).findViewById(R.id.textError);
                final Button button = (Button)((Dialog)componentRequest.dialog).findViewById(R.id.buttonCancel);
                final Button okButton = (Button)((Dialog)componentRequest.dialog).findViewById(R.id.buttonOk);
                componentRequest.okButton = okButton;
                textView.setTextColor(textColor);
                editText.setTextColor(textColor);
                button.setTextColor(textColor);
                okButton.setTextColor(textColor);
                button.setCompoundDrawablesRelative(ActivityUtils.getTintedDrawable(context, R.drawable.ic_button_cancel, textColor), null, null, null);
                okButton.setCompoundDrawablesRelative(ActivityUtils.getTintedDrawable(context, R.drawable.ic_button_save, textColor), null, null, null);
                // Prefills the field with the name chosen above.
                editText.setText(presetName);
                editText.addTextChangedListener(new InputWatcher(1, componentRequest));
                // DialogButtonListener tells OK (0) from cancel (1) by its second argument.
                okButton.setOnClickListener(new DialogButtonListener(componentRequest, 0));
                button.setOnClickListener(new DialogButtonListener(componentRequest, 1));
                final Dialog dialog = (Dialog)componentRequest.dialog;
                dialog.show();
                ActivityUtils.applyDialogStyle(dialog);
                return;
            }
            default: {
                final EqualizerController audioEngine2 = equalizer.audioEngine;
                if (audioEngine2 == null) {
                    return;
                }
                // The callback is built first so that setEnabledAsync below can report back to
                // this fragment.
                final LevelsCallback callback = new LevelsCallback(equalizer, 0);
                // State is saved while fiveBandMode still holds the old mode, before the flip.
                audioEngine2.saveState(false);
                final boolean fiveBandMode = audioEngine2.fiveBandMode;
                // Flips the mode, and the band count follows it: true gives 5 bands, false gives
                // 10.
                final boolean fiveBandMode2 = audioEngine2.fiveBandMode = (fiveBandMode ^ true);
                int bandCount;
                if (fiveBandMode2) {
                    bandCount = 5;
                }
                else {
                    bandCount = 10;
                }
                audioEngine2.bandCount = bandCount;
                // Mode and band count are both written to shared preferences with apply, which
                // commits in the background.
                final SharedPreferences.Editor edit = ((SharedPreferences)ThemeColors.getInstance(audioEngine2.appContext).prefs).edit();
                edit.putBoolean("mode_equalizer_5_band", audioEngine2.fiveBandMode);
                edit.putInt("key_count_band", audioEngine2.bandCount);
                edit.apply();
                // Presets and the current levels (from getJsonBands(0)) are reloaded for the new
                // mode, and the engine's enabled state is set again through the callback.
                audioEngine2.loadPresets();
                audioEngine2.currentLevels = audioEngine2.getJsonBands(0);
                audioEngine2.setEnabledAsync(audioEngine2.enabled, callback);
                // The mode is read back from the fragment's engine to pick the 5-band or 10-band
                // icon.
                final boolean fiveBandMode3 = equalizer.audioEngine.fiveBandMode;
                int switchModeButton;
                if (fiveBandMode3) {
                    switchModeButton = R.drawable.ic_5_band;
                }
                else {
                    switchModeButton = R.drawable.ic_10_band;
                }
                equalizer.switchModeButton.setImageResource(switchModeButton);
                return;
            }
        }
    }
}
