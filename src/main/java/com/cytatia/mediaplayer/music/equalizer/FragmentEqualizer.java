/*
 * Runs the equalizer bottom sheet. onCreateDialog inflates the layout, finds the audio engine (the
 * media service's effects, or a new EqualizerController) and sets up the curve view, bass and
 * virtualizer dials, enable switch and preset list from it and from stored preferences. Preset
 * taps and long-presses arrive through onItemClick and onItemLongClick. EqualizerView writes
 * manual edits back through this fragment's audioEngine, bandAdapter and list fields. onStart
 * registers a receiver that keeps the volume dial in step with the system music volume; onStop
 * saves the engine state and removes the receiver.
 */
package com.cytatia.mediaplayer.music.equalizer;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.DynamicsProcessing;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.ServiceMediaPlayer;
import com.cytatia.mediaplayer.music.activity.MediaViewActivity;
import com.cytatia.mediaplayer.music.customview.ButtonImage;
import com.cytatia.mediaplayer.music.customview.VolumeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppStateHolder;
import unnamed.BandAdapter;
import unnamed.BaseFragment;
import unnamed.BottomSheetShowListener;
import unnamed.CheckedChangeListener;
import unnamed.CrashlyticsWrapper;
import unnamed.EqualizerClickListener;
import unnamed.EqualizerController;
import unnamed.FragmentSeekListener;
import unnamed.KeyFormatter;
import unnamed.MultiTypeWrapper;
import unnamed.PermissionDialog;
import unnamed.ResultCallback3;
import unnamed.SessionCallbackTask;
import unnamed.ItemClickListener;
import unnamed.PresetItem;
import unnamed.TaskRunner;
import unnamed.ThemeColors;
import unnamed.VirtualizerVolumeListener;

public class FragmentEqualizer extends BaseFragment implements ItemClickListener {
    public BottomSheetDialog dialog;
    public VolumeView volumeView, bassView, virtualizerView;
    public EqualizerView equalizerView;
    public ButtonImage switchModeButton, saveButton;
    public TextView volumeText, bassText, virtualizerText;
    public SwitchCompat enableSwitch;
    /**
     * Engine shared with EqualizerView, which reads it when a touch is released; it is set to null
     * in onDestroyView.
     */
    public EqualizerController audioEngine;
    public LinearLayoutManager bandLayoutManager;
    public RecyclerView bandRecyclerView;
    public BandAdapter bandAdapter;
    /**
     * Tracks whether saveButton is shown, so setSaveVisible changes the view only when the state
     * differs.
     */
    public boolean isSaveVisible = false;
    public BroadcastReceiver volumeReceiver;
    /**
     * While true, the volume receiver skips its updates.
     */
    public boolean isPaused = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created here, before the dialog exists, so onCreateDialog can set its
        // selection and attach it.
        bandAdapter = new BandAdapter(getHostContext(), this);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = getHostContext();
        dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_equalizer);

        // Every view must be found before refreshBandButton runs below, because it uses
        // switchModeButton and equalizerView.
        switchModeButton = dialog.findViewById(R.id.button_switch_mode_band);
        saveButton = dialog.findViewById(R.id.button_save);
        volumeView = dialog.findViewById(R.id.buttonVolume);
        volumeText = dialog.findViewById(R.id.text_volume_percent);
        bassView = dialog.findViewById(R.id.buttonBass);
        virtualizerView = dialog.findViewById(R.id.buttonVirtualizer);
        bandRecyclerView = dialog.findViewById(R.id.recyclerView);
        bassText = dialog.findViewById(R.id.text_bassbosst);
        virtualizerText = dialog.findViewById(R.id.text_virtualizer);
        equalizerView = dialog.findViewById(R.id.equalizer_view);
        ImageView imgBackGround = dialog.findViewById(R.id.imageBG);

        ThemeColors colors = ThemeColors.getInstance(context);
        int textColor = colors.getTextColor();
        volumeText.setTextColor(textColor);
        bassText.setTextColor(textColor);
        virtualizerText.setTextColor(textColor);

        new AppStateHolder(context, imgBackGround, 0).applyBackground();
        refreshBandButton();
        // DynamicsProcessing exists from API 28 onward. The mode switch is offered only when the
        // device lists that effect type among its effects.
        boolean dspIsAvailable = false;
        if (Build.VERSION.SDK_INT >= 28) {
            AudioEffect.Descriptor[] array = AudioEffect.queryEffects();
            if (array != null) {
                for (AudioEffect.Descriptor b : array) {
                    if (b.type.equals(DynamicsProcessing.EFFECT_TYPE_DYNAMICS_PROCESSING)) {
                        dspIsAvailable = true;
                        break;
                    }
                }
            }
        }
        if (!dspIsAvailable) {
            switchModeButton.setVisibility(View.GONE);
        }
        saveButton.setOnClickListener(new EqualizerClickListener(this, 0));
        switchModeButton.setOnClickListener(new EqualizerClickListener(this, 1));

        equalizerView.setOnChangerSeekBar(new FragmentSeekListener(11, this));
        // Both dials run from 0 to 1000, the scale the percent texts divide by. They start at 0
        // when there is no engine.
        bassView.setMax(1000);
        virtualizerView.setMax(1000);
        int valueBass = 0;
        int valueVirtualizer = 0;
        if (audioEngine != null) {
            valueBass = audioEngine.bassBoostStrength;
            valueVirtualizer = audioEngine.virtualizerStrength;
        }
        virtualizerView.setProgress(valueVirtualizer);
        bassView.setProgress(valueBass);
        updateBassText();
        updateVirtualizerText();
        bassView.setOnVolumeListener(new ResultCallback3(11, this));
        virtualizerView.setOnVolumeListener(new VirtualizerVolumeListener(11, this));

        enableSwitch = dialog.findViewById(R.id.switch_on_off);

        // A ColorStateList uses the first state set that matches. A disabled switch is neutral
        // even when checked, a checked one takes the accent colour, and the empty set covers the
        // rest; the track uses the same colours at alpha 100 of 255.
        ColorStateList thumbTintList = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{colors.getNeutralColor(), colors.getAccentColor(), colors.getNeutralColor()});

        ColorStateList trackTintList = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{ColorUtils.setAlphaComponent(colors.getNeutralColor(), 100), ColorUtils.setAlphaComponent(colors.getAccentColor(), 100), ColorUtils.setAlphaComponent(colors.getNeutralColor(), 100)});

        enableSwitch.getThumbDrawable().setTintList(thumbTintList);
        enableSwitch.getTrackDrawable().setTintList(trackTintList);

        boolean isChecked = ThemeColors.getInstance(context).prefs.getBoolean("key_equalizer_on_off", false);
        // The saved on/off state is applied before the change listener is attached, so restoring
        // it does not fire the listener. The controls are set to match directly instead.
        enableSwitch.setChecked(isChecked);
        setControlsEnabled(enableSwitch.isChecked());
        enableSwitch.setOnCheckedChangeListener(new CheckedChangeListener(2, this));

        bandLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        bandRecyclerView.setLayoutManager(bandLayoutManager);

        // Restores the last selected preset id, stored under the same key that onItemClick and
        // EqualizerView write.
        long idEquText = (ThemeColors.getInstance(getHostContext())).getLong("key_id_ban_selection");
        bandAdapter.selectedId = idEquText;
        bandRecyclerView.setAdapter(bandAdapter);

        // Runs the TaskRunner job off the main thread. shutdown lets the pool's thread end after
        // that single task finishes, without waiting for it.
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.execute(new TaskRunner(0, this));
        executor.shutdown();

        if (getHostContext() != null) {
            syncSystemVolume();
            volumeView.setOnVolumeListener(new MultiTypeWrapper(10, this));
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The content comes from the dialog, so no view is returned; only a show listener is
        // attached.
        if (getDialog() != null) {
            getDialog().setOnShowListener(new BottomSheetShowListener(this, 3));
        }
        return null;
    }

    public void refreshBandButton() {
        // Uses the running media service's effects when the host is MediaViewActivity with a
        // service; otherwise the code below builds a standalone EqualizerController from the
        // context.
        FragmentActivity activity = getHostActivity();
        if (activity instanceof MediaViewActivity) {
            MediaViewActivity mActivity = (MediaViewActivity) activity;
            ServiceMediaPlayer mediaService = mActivity.mediaService;
            audioEngine = mediaService != null ? mediaService.getAudioEffects() : null;
        }

        if (audioEngine == null) {
            Context context = getHostContext();
            if (context != null) {
                audioEngine = new EqualizerController(context);
            }
        }
        setupEqualizer();

        if (audioEngine != null) {
            boolean isBand5 = audioEngine.fiveBandMode;
            switchModeButton.setImageResource(isBand5 ? R.drawable.ic_5_band : R.drawable.ic_10_band);
        }
    }

    public void setupEqualizer() {
        // The view starts with zero bands, so the first call sets it up unless the engine also
        // reports zero. Later calls with the same count leave the view untouched.
        if (audioEngine != null && audioEngine.bandCount != equalizerView.getCountBand()) {
            equalizerView.min = -1500;
            equalizerView.minLabel = String.format(Locale.getDefault(), "%01d", -15);
            equalizerView.max = 1500;
            equalizerView.maxLabel = "+" + String.format(Locale.getDefault(), "%01d", 15);
            // Must equal max minus min, because EqualizerView divides by it when mapping levels to
            // pixels.
            equalizerView.rangeSpan = 3000;

            equalizerView.setCountBand(audioEngine.bandCount);
            // More than five bands selects the 10-band frequency table; otherwise the 5-band table
            // is used.
            int[] frequencies = audioEngine.bandCount > 5 ? EqualizerController.bandFrequencies10 : EqualizerController.bandFrequencies5;
            // Tần số ở đơn vị mHz, đổi sang Hz hoặc kHz
            String[] labels = new String[frequencies.length];
            for (int i = 0; i < frequencies.length; i++) {
                // Example: 60000 becomes 60 and shows "60Hz"; 3600000 becomes 3600, which is at
                // least 1000, so it is divided again and shows "3.6K". The "##.##" pattern drops
                // trailing zeros and keeps at most two decimals.
                float freqHz = frequencies[i] / 1000f;
                if (freqHz >= 1000) {
                    labels[i] = new DecimalFormat("##.##").format(freqHz / 1000) + "K";
                } else {
                    labels[i] = new DecimalFormat("##.##").format(freqHz) + "Hz";
                }
            }
            equalizerView.setTextHZ(labels);
            // Passes the engine's own array, so drags in the view edit the engine's currentLevels
            // in place.
            equalizerView.setProgress(audioEngine.currentLevels);
            // Called directly because the view may already be laid out, in which case onLayout
            // would not place the new rectangles.
            equalizerView.layoutBands();
            equalizerView.invalidate();
        }
    }

    /**
     * Dims the controls to 40% opacity when disabled. The preset list and the texts are only
     * dimmed, not disabled; onItemClick and onItemLongClick check the switch themselves.
     */
    public void setControlsEnabled(boolean enabled) {
        if (enabled) {
            equalizerView.setEnabled(true);
            equalizerView.setAlpha(1f);
            bassView.setAlpha(1.0f);
            virtualizerView.setAlpha(1.0f);
            bassText.setAlpha(1.0f);
            virtualizerText.setAlpha(1.0f);
            bandRecyclerView.setAlpha(1.0f);
            volumeText.setAlpha(1.0f);
            volumeView.setAlpha(1.0f);
            volumeView.setEnabled(true);
            bassView.setEnabled(true);
            virtualizerView.setEnabled(true);
            saveButton.setAlpha(1f);
            saveButton.setEnabled(true);
            switchModeButton.setAlpha(1f);
            switchModeButton.setEnabled(true);
        } else {
            equalizerView.setEnabled(false);
            equalizerView.setAlpha(0.4f);
            virtualizerView.setAlpha(0.4f);
            bassView.setAlpha(0.4f);
            bassText.setAlpha(0.4f);
            virtualizerText.setAlpha(0.4f);
            bandRecyclerView.setAlpha(0.4f);
            volumeText.setAlpha(0.4f);
            volumeView.setAlpha(0.4f);
            volumeView.setEnabled(false);
            bassView.setEnabled(false);
            virtualizerView.setEnabled(false);
            saveButton.setAlpha(0.4f);
            saveButton.setEnabled(false);
            switchModeButton.setAlpha(0.4f);
            switchModeButton.setEnabled(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the engine means the next dialog looks it up again through refreshBandButton.
        audioEngine = null;
    }

    public void setSaveVisible(boolean visible) {
        if (isSaveVisible != visible) {
            isSaveVisible = visible;
            saveButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(int position) {
        boolean enableChecked = enableSwitch.isChecked();
        if (enableChecked) {
            if (bandAdapter != null && audioEngine != null && position < bandAdapter.items.size()) {
                long idPresetItem = bandAdapter.items.get(position).id;
                bandAdapter.selectedId = idPresetItem;
                bandAdapter.refresh();
                audioEngine.saveState(false);
                ThemeColors colors = ThemeColors.getInstance(getHostContext());
                colors.putLong("key_id_ban_selection", idPresetItem);
                short[] bands = audioEngine.getPresetBands(idPresetItem);
                audioEngine.setCurrentLevels(bands);
                equalizerView.setProgress(bands);
                setSaveVisible(false);
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        boolean enableChecked = enableSwitch.isChecked();
        if (!enableChecked || bandAdapter == null || audioEngine == null || position >= bandAdapter.items.size()) {
            return;
        }
        Context context = getHostContext();
        if (context != null) {
            PresetItem item = bandAdapter.items.get(position);
            PermissionDialog deleteDialog = new PermissionDialog(context);
            String s2 = context.getString(R.string.delete) + " " + item.name;
            deleteDialog.setContent(context.getString(R.string.delete), s2, true);
            deleteDialog.setNegativeButton(context.getString(R.string.cancel), null);
            deleteDialog.setPositiveButton(R.drawable.ic_button_delete, context.getString(R.string.delete), new SessionCallbackTask(this, item, position, 1));
            deleteDialog.show();
        }
    }

    public void syncSystemVolume() {
        Context context = getHostContext();
        if (context == null) return;

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The dial takes the device's own number of volume steps for the music stream as its max.
        int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        volumeView.setMax(maxVol);
        volumeView.setProgress(currentVol);
        updateVolumeText(maxVol, currentVol);
    }

    public void updateVolumeText(int maxVol, int curentVol) {
        // Example: 7 of 15 steps is 46.67, rounded to 47 and shown as "Volume 47%".
        int vol = Math.round(((float) curentVol / maxVol) * 100f);
        String volume = "Volume " + String.format(Locale.getDefault(), "%01d", vol) + "%";
        volumeText.setText(volume);
    }

    /**
     * The volume receiver registered in onStart is removed here, when the sheet stops showing.
     */
    @Override
    public void onStop() {
        super.onStop();
        // The engine state is saved whenever the sheet stops, whether or not the save button was
        // pressed.
        if (audioEngine != null) {
            audioEngine.saveState(false);
        }
        unregisterVolumeReceiver();
    }

    /**
     * Unregisters from the application context, the same one onStart registers with. Clearing the
     * field makes repeated calls do nothing, and failures are recorded instead of thrown.
     */
    public void unregisterVolumeReceiver() {
        try {
            Context context = getHostContext();
            if (context != null && volumeReceiver != null) {
                context.getApplicationContext().unregisterReceiver(volumeReceiver);
                volumeReceiver = null;
            }
        } catch (Exception ex) {
            CrashlyticsWrapper.getInstance().recordException(ex);
        }
    }

    public void updateBassText() {
        // Example: progress 350 of max 1000 rounds to 35 and is shown as "Bass 35%".
        int percent = Math.round(((float) bassView.getProgress() / bassView.getMax()) * 100f);
        String text = new StringBuilder("Bass ").append(String.format(Locale.getDefault(), "%01d", percent)).append("%").toString();
        bassText.setText(text);
    }

    public void updateVirtualizerText() {
        if (audioEngine != null) {
            // The dial is labelled "Treble" when DynamicsProcessing is present, or when there is
            // no Equalizer on API 28 or later; otherwise it is "Virtualizer". Without an engine
            // the text is left unchanged.
            String label = audioEngine.dynamicsProcessing != null || (audioEngine.equalizer == null && Build.VERSION.SDK_INT >= 28) ? "Treble" : "Virtualizer";
            int percent = Math.round(((float) virtualizerView.getProgress() / virtualizerView.getMax()) * 100f);
            String text = KeyFormatter.builderOf(label, " ").append(String.format(Locale.getDefault(), "%01d", percent)).append("%").toString();
            virtualizerText.setText(text);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Context context = getHostContext();
        if (context == null) {
            return;
        }
        // Removes any receiver left from an earlier start, so volume broadcasts are not handled
        // twice.
        unregisterVolumeReceiver();
        volumeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isPaused) {
                    return;
                }
                if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                    syncSystemVolume();
                }
            }
        };

        IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        // Registered on the application context as not exported. Each volume-change broadcast
        // resyncs the dial and its text.
        ContextCompat.registerReceiver(context.getApplicationContext(), volumeReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
