/*
 * Holds equalizer state and pushes it to whichever Android audio effects (Equalizer, BassBoost,
 * Virtualizer, DynamicsProcessing) have been set on the public fields. The constructor reads
 * settings and a JSON preset array from shared preferences. Slot 0 of that array holds the current
 * levels, slot 1 the custom levels, and user presets follow with their own ids. Levels are shorts
 * on a scale where 1500 means 11 dB. They become millibels for Equalizer, and dB gains mixed with
 * the bass-boost and virtualizer amounts for DynamicsProcessing. Changes to the current or custom
 * levels only mark state; saveState writes the array back under a key chosen by the band count.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.BassBoost;
import android.media.audiofx.DynamicsProcessing;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EqualizerController {

    public static final int[] bandFrequencies10 = {
        31000,
        62000,
        125000,
        250000,
        500000,
        1000000,
        2000000,
        4000000,
        8000000,
        16000000
    };

    public static final int[] bandFrequencies5 = {
        60000,
        230000,
        910000,
        3600000,
        14000000
    };

    public boolean enabled;
    /**
     * Any value above 5 selects the 10-band preset tables, JSON key and gain mixing; 5 or less
     * selects the 5-band ones.
     */
    public int bandCount;
    public int selectedIndex;
    public boolean fiveBandMode;
    public JSONArray presetJson;
    public short bassBoostStrength;
    /**
     * Derived as strength / 1000 * 12, so a strength of 500 gives 6 dB; it is kept in step by the
     * constructor and setBassBoostStrength.
     */
    public float bassBoostDb;
    public short virtualizerStrength;
    public float virtualizerDb;
    /**
     * Levels for preset slot 0; replaced by a clone in setCurrentLevels and reloaded when the band
     * count changes.
     */
    public short[] currentLevels;
    /**
     * Non-null means unsaved levels for preset slot 1; saveState copies them into the JSON and
     * then sets this back to null.
     */
    public short[] customLevels;
    /**
     * Set by setCurrentLevels and cleared by saveState after slot 0 has been rewritten.
     */
    public boolean currentPending;
    /**
     * Later preference reads in loadPresets and saveState go through this application context.
     */
    public final Context appContext;

    public Equalizer equalizer;
    public BassBoost bassBoost;
    public Virtualizer virtualizer;
    public DynamicsProcessing dynamicsProcessing;

    public EqualizerController(Context context) {
        this.currentPending = false;
        this.selectedIndex = 0;
        this.appContext = context.getApplicationContext();
        SharedPreferences preferences = ThemeColors.getInstance(context).prefs;
        this.fiveBandMode = preferences.getBoolean("mode_equalizer_5_band", false);
        this.enabled = preferences.getBoolean("key_equalizer_on_off", false);
        // A stored count wins; otherwise the default is 10 when five-band mode is off and the API
        // level is at least 28 (where DynamicsProcessing exists), else 5.
        this.bandCount = preferences.getInt(
            "key_count_band",
            !this.fiveBandMode && Build.VERSION.SDK_INT >= 28 ? 10 : 5
        );
        this.bassBoostStrength = (short) preferences.getInt("key_bassboost_set_strength", 0);
        this.virtualizerStrength = (short) preferences.getInt("key_virtualizer_set_strength", 0);
        // Must run after bandCount is known, since that picks the preference key, and before
        // getJsonBands, which reads presetJson.
        this.loadPresets();
        this.currentLevels = this.getJsonBands(0);
        this.bassBoostDb = this.bassBoostStrength / 1000.0f * 12.0f;
        this.virtualizerDb = this.virtualizerStrength / 1000.0f * 12.0f;
    }

    /**
     * Always returns bandCount entries: a missing or shorter JSON band list leaves trailing zeros
     * and a longer one is cut off. Any JSON error, such as an index past the end, is recorded and
     * whatever was filled so far is returned.
     */
    public final short[] getJsonBands(int index) {
        short[] bands = new short[this.bandCount];
        try {
            if (this.presetJson != null) {
                JSONObject preset = this.presetJson.getJSONObject(index);
                if (preset != null) {
                    JSONArray jsonBands = preset.getJSONArray("bands");
                    int min = Math.min(this.bandCount, jsonBands.length());
                    for (int i = 0; i < min; i++) {
                        bands[i] = (short) jsonBands.getInt(i);
                    }
                }
            }
        } catch (Exception e) {
            CrashlyticsWrapper.getInstance().recordException(e);
        }
        return bands;
    }

    /**
     * Id 0 means the custom levels in slot 1, and ids below 100 (negatives included) pick a
     * built-in table. Larger ids are looked up among the user presets by their stored id.
     */
    public final short[] getPresetBands(long index) {
        if (index == 0) {
            return this.getJsonBands(1);
        }
        if (index < 100) {
            // Built-in presets, gains given in dB
            float[] gains;
            // Built-in tables are sized 10 or 5, not bandCount. Id 4 and any other unlisted id
            // fall to the flat default.
            if (this.bandCount > 5) {
                switch ((int) index) {
                    case 1:
                        gains = new float[]{2.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 2.0F};
                        break;
                    case 2:
                        gains = new float[]{0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, -2.0F, -2.0F, -1.0F, -3.0F};
                        break;
                    case 3:
                        gains = new float[]{3.5F, 3.5F, 2.0F, 0.0F, 0.0F, -2.0F, -2.0F, -2.0F, 2.0F, 1.0F};
                        break;
                    case 5:
                        gains = new float[]{-1.5F, 0.0F, 0.5F, 2.0F, 5.0F, 3.0F, 2.0F, 0.0F, 1.0F, 0.0F};
                        break;
                    case 6:
                        gains = new float[]{3.0F, 4.0F, -1.0F, -3.0F, -2.0F, 0.0F, 3.0F, 4.0F, 5.0F, 3.0F};
                        break;
                    case 7:
                        gains = new float[]{3.5F, 4.0F, 4.0F, 2.0F, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F};
                        break;
                    case 8:
                        gains = new float[]{2.0F, 2.0F, 1.0F, 3.0F, -2.0F, -1.0F, 0.0F, 2.0F, 2.0F, 3.0F};
                        break;
                    case 9:
                        gains = new float[]{-1.0F, 3.0F, 2.0F, 1.0F, 0.0F, 0.0F, 2.0F, 3.0F, 1.0F, 0.0F};
                        break;
                    case 10:
                        gains = new float[]{-1.0F, 3.0F, 2.0F, -2.0F, -2.0F, 0.0F, 2.0F, 2.0F, 1.0F, 0.5F};
                        break;
                    case 11:
                        gains = new float[]{5.0F, 4.0F, 2.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -1.0F};
                        break;
                    case 12:
                        gains = new float[]{-1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 2.0F, 4.0F, 5.0F};
                        break;
                    case 13:
                        gains = new float[]{4.0F, 4.0F, 2.0F, 1.0F, 0.0F, 0.0F, 1.0F, 2.0F, 4.0F, 4.0F};
                        break;
                    default:
                        gains = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
                        break;
                }
            } else {
                switch ((int) index) {
                    case 1:
                        gains = new float[]{2.0F, 0.0F, 0.0F, 0.0F, 2.0F};
                        break;
                    case 2:
                        gains = new float[]{0.0F, 0.0F, 0.0F, -2.0F, -2.0F};
                        break;
                    case 3:
                        gains = new float[]{3.0F, 3.0F, -1.5F, -1.5F, 2.0F};
                        break;
                    case 5:
                        gains = new float[]{-1.0F, 2.0F, 5.0F, 2.0F, 0.0F};
                        break;
                    case 6:
                        gains = new float[]{3.0F, 3.0F, -2.0F, 4.0F, 5.0F};
                        break;
                    case 7:
                        gains = new float[]{4.0F, 3.0F, 0.0F, 0.5F, 1.0F};
                        break;
                    case 8:
                        gains = new float[]{2.5F, 2.5F, 0.0F, 3.0F, 2.0F};
                        break;
                    case 9:
                        gains = new float[]{0.0F, 3.5F, 1.0F, 3.0F, 1.0F};
                        break;
                    case 10:
                        gains = new float[]{3.0F, 0.5F, 4.0F, 2.5F, 0.0F};
                        break;
                    case 11:
                        gains = new float[]{5.0F, 2.0F, 1.0F, 0.0F, 0.0F};
                        break;
                    case 12:
                        gains = new float[]{0.0F, 0.0F, 1.0F, 2.0F, 5.0F};
                        break;
                    case 13:
                        gains = new float[]{4.5F, 2.0F, -1.0F, 2.0F, 4.5F};
                        break;
                    default:
                        gains = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
                        break;
                }
            }

            short[] levels = new short[gains.length];
            for (int i = 0; i < gains.length; i++) {
                // Converts dB to the 1500 = 11 dB scale, truncating toward zero. For example, 3.5
                // dB gives 477.27 and becomes 477, and -1.5 dB gives -204.5 and becomes -204.
                levels[i] = (short) ((int) (gains[i] / 11.0F * 1500.0F));
            }

            return levels;
        }
        // User presets are stored after "current" and "custom"
        short[] bands = new short[this.bandCount];
        if (this.presetJson != null) {
            try {
                for (int i = 2; i < this.presetJson.length(); i++) {
                    JSONObject preset = this.presetJson.getJSONObject(i);
                    // A preset without id_band throws from getLong; the catch records it and the
                    // zeroed array is returned.
                    if (preset != null && index == preset.getLong("id_band")) {
                        JSONArray jsonBands = preset.getJSONArray("bands");
                        for (int j = 0; j < Math.min(this.bandCount, jsonBands.length()); j++) {
                            bands[j] = (short) jsonBands.getInt(j);
                        }
                        return bands;
                    }
                }
                return bands;
            } catch (Exception e) {
                CrashlyticsWrapper.getInstance().recordException(e);
            }
        }
        return bands;
    }

    /**
     * Turns a stored level into dB, adds bass boost to the lowest bands and the virtualizer amount
     * to the highest, then clamps to the range -11 to 12 dB. For example, with 10 bands,
     * bassBoostDb 6, index 1 and level 750, the result is 5.5 + 6 * -0.5 = 2.5. At index 0 with
     * level 1500, 11 + 6 = 17 is clamped to 12.
     */
    public final float computeGain(int index, short value) {
        float gain = value / 1500.0f * 11.0f;
        if (index == 0) {
            gain += this.bassBoostDb;
        } else if (index == 1) {
            gain += this.bassBoostDb * (this.bandCount > 5 ? -0.5f : -0.1f);
        } else if (index == 2 && this.bandCount > 5) {
            gain += this.bassBoostDb * -0.2f;
        } else if (index == this.bandCount - 1) {
            gain += this.virtualizerDb;
        } else if (index == this.bandCount - 2) {
            gain += this.virtualizerDb * 0.5f;
        } else if (index == this.bandCount - 3 && this.bandCount > 5) {
            gain += this.virtualizerDb * 0.2f;
        }
        return Math.max(-11.0f, Math.min(12.0f, gain));
    }

    /**
     * Checks only user presets, from slot 2 on, for an exact name match; presetJson must already
     * be set, as loadPresets guarantees.
     */
    public final boolean containsPreset(String name) {
        for (int i = 2; i < this.presetJson.length(); i++) {
            try {
                JSONObject preset = this.presetJson.getJSONObject(i);
                if (preset != null) {
                    String presetName = preset.getString("name_band");
                    if (name.equals(presetName)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                CrashlyticsWrapper.getInstance().recordException(e);
            }
        }
        return false;
    }

    public final void loadPresets() {
        SharedPreferences preferences = ThemeColors.getInstance(this.appContext).prefs;
        String key = this.bandCount > 5 ? "key_json_10_bands" : "key_json_5_bands";
        String json = preferences.getString(key, null);
        // An empty or unparseable stored string leaves presetJson as it was, which is why
        // setBandCount nulls it before calling this.
        if (!TextUtils.isEmpty(json)) {
            try {
                this.presetJson = new JSONArray(json);
            } catch (Exception e) {
                CrashlyticsWrapper.getInstance().recordException(e);
            }
        }
        // Seeds the two fixed slots in order: current at 0 with id -2, custom at 1 with id -1,
        // both all zeros.
        if (this.presetJson == null) {
            this.presetJson = new JSONArray();
            this.addPreset(-2, "current", new short[this.bandCount]);
            this.addPreset(-1, "custom", new short[this.bandCount]);
        }
    }

    /**
     * Appends to the end of the array; setPreset below replaces a given slot instead.
     */
    public final void addPreset(long id, String name, short[] bands) {
        JSONObject preset = new JSONObject();
        try {
            preset.put("id_band", id);
            preset.put("name_band", name);
            JSONArray jsonBands = new JSONArray();
            for (short band : bands) {
                jsonBands.put(band);
            }
            preset.put("bands", jsonBands);
            this.presetJson.put(preset);
        } catch (Exception e) {
            CrashlyticsWrapper.getInstance().recordException(e);
        }
    }

    public final void setPreset(int index, long id, String name, short[] bands) {
        JSONObject preset = new JSONObject();
        try {
            preset.put("id_band", id);
            preset.put("name_band", name);
            JSONArray jsonBands = new JSONArray();
            for (short band : bands) {
                jsonBands.put(band);
            }
            preset.put("bands", jsonBands);
            // With org.json, putting at an index past the end pads the gap with nulls.
            this.presetJson.put(index, preset);
        } catch (Exception e) {
            CrashlyticsWrapper.getInstance().recordException(e);
        }
    }

    /**
     * Writes only when forced or when current or custom levels are pending. The band values are
     * copied into new JSON arrays, so customLevels can be dropped right after.
     */
    public final void saveState(final boolean forceSave) {
        boolean save = forceSave;
        if (this.currentPending) {
            this.currentPending = false;
            save = true;
            setPreset(0, -2, "current", this.currentLevels);
        }
        if (this.customLevels != null) {
            save = true;
            setPreset(1, -1, "custom", this.customLevels);
            this.customLevels = null;
        }
        if (save) {
            SharedPreferences preferences = ThemeColors.getInstance(this.appContext).prefs;
            SharedPreferences.Editor editor = preferences.edit();
            // The key must match the one loadPresets reads for the same band count, or saved
            // presets would not load back.
            editor.putString(this.bandCount > 5 ? "key_json_10_bands" : "key_json_5_bands", this.presetJson.toString());
            editor.apply();
        }
    }

    public final void setCurrentLevels(final short[] levels) {
        this.currentPending = true;
        // The clone keeps later edits to the caller's array from changing the stored levels.
        this.currentLevels = levels.clone();
        if (this.dynamicsProcessing != null && Build.VERSION.SDK_INT >= 28) {
            // The levels array needs at least as many entries as the DynamicsProcessing pre-EQ has
            // bands; otherwise the failure is caught and recorded inside applyDynamicsGains.
            this.applyDynamicsGains(this.currentLevels);
        }
        this.applyEqualizerLevels(this.currentLevels);
    }

    public final void setBassBoostStrength(short value) {
        this.bassBoostStrength = value;
        // The dB value is updated before the gains are reapplied so that computeGain sees the new
        // bass boost.
        this.bassBoostDb = value / 1000.0f * 12.0f;
        if (this.dynamicsProcessing != null && Build.VERSION.SDK_INT >= 28) {
            this.applyDynamicsGains(this.currentLevels);
        }
        if (this.bassBoost != null) {
            try {
                if (this.bassBoost.getStrengthSupported()) {
                    this.bassBoost.setStrength(value);
                }
            } catch (Exception e) {
                CrashlyticsWrapper.getInstance().recordException(e);
            }
        }
    }

    /**
     * The flag is set before the task starts, so ActionRunnable (code 10) reads the new value.
     * shutdown lets that one task finish but accepts no more work on the pool.
     */
    public final void setEnabledAsync(final boolean enabled, final LevelsCallback callback) {
        this.enabled = enabled;
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.execute(new ActionRunnable(10, this, callback));
        executor.shutdown();
    }

    public final void applyEqualizerLevels(final short[] levels) {
        if (this.equalizer != null) {
            try {
                // Levels are stored on a 1500 = 11 dB scale; the equalizer takes millibels
                for (short i = 0; i < levels.length; i++) {
                    // Converts to millibels. For example, 1500 becomes 1100 mB and 750 becomes 550
                    // mB. A failing band stops the loop there, and the failure is recorded.
                    this.equalizer.setBandLevel(i, (short) ((int) (levels[i] / 1500.0f * 11.0f * 100.0f)));
                }
            } catch (Exception e) {
                CrashlyticsWrapper.getInstance().recordException(e);
            }
        }
    }

    public final void applyDynamicsGains(final short[] levels) {
        try {
            if (this.dynamicsProcessing != null) {
                // Gains are set per channel on its pre-EQ; each edited channel is written back
                // with setChannelTo.
                for (int c = 0; c < this.dynamicsProcessing.getChannelCount(); c++) {
                    DynamicsProcessing.Channel channel = this.dynamicsProcessing.getChannelByChannelIndex(c);
                    if (channel != null) {
                        DynamicsProcessing.Eq eq = channel.getPreEq();
                        for (int i = 0; i < eq.getBandCount(); i++) {
                            DynamicsProcessing.EqBand band = eq.getBand(i);
                            band.setGain(this.computeGain(i, levels[i]));
                        }
                        this.dynamicsProcessing.setChannelTo(c, channel);
                    }
                }
            }
        } catch (Exception e) {
            CrashlyticsWrapper.getInstance().recordException(e);
        }
    }

    public final void setVirtualizerStrength(short value) {
        this.virtualizerStrength = value;
        // Uses the same strength / 1000 * 12 scale as bass boost, so 1000 gives 12 dB.
        this.virtualizerDb = value / 1000.0f * 12.0f;
        if (this.dynamicsProcessing != null && Build.VERSION.SDK_INT >= 28) {
            this.applyDynamicsGains(this.currentLevels);
        }
        if (this.virtualizer != null) {
            try {
                if (this.virtualizer.getStrengthSupported()) {
                    this.virtualizer.setStrength(value);
                }
            } catch (Exception e) {
                CrashlyticsWrapper.getInstance().recordException(e);
            }
        }
    }

    public final void setBandCount(int count) {
        if (this.bandCount != count) {
            this.bandCount = count;
            // Nulling forces loadPresets to read the other key, or to seed fresh defaults, instead
            // of keeping the old array. Pending levels are not written here, and a later saveState
            // writes under the new count's key.
            this.presetJson = null;
            this.loadPresets();
            this.currentLevels = this.getJsonBands(0);
            ThemeColors.getInstance(this.appContext).setInt(this.bandCount, "key_count_band");
        }
    }

    /**
     * Enables or disables the channel's multiband compressor and tunes each band: common settings
     * first, then bands 0–1 as low, 2–3 as mid and the rest as high. Only the passed channel
     * object is changed, so the caller must apply it to the effect.
     */
    public static void configureMbc(DynamicsProcessing.Channel ch, boolean enabled) {
        try {
            DynamicsProcessing.Mbc mbc = ch.getMbc();
            if (mbc != null) {
                mbc.setEnabled(enabled);
                for (int i = 0; i < mbc.getBandCount(); i++) {
                    DynamicsProcessing.MbcBand band = mbc.getBand(i);
                    if (band != null) {
                        MbcBandTuner.tuneCommon(band);
                        if (i <= 1) {
                            MbcBandTuner.tuneLow1(band);
                            MbcBandTuner.tuneLow2(band);
                            MbcBandTuner.tuneLow3(band);
                            MbcBandTuner.tuneLow4(band);
                        } else if ((i <= 3)) {
                            MbcBandTuner.tuneMid1(band);
                            MbcBandTuner.tuneMid2(band);
                            MbcBandTuner.tuneMid3(band);
                            MbcBandTuner.tuneMid4(band);
                        } else {
                            MbcBandTuner.tuneHigh1(band);
                            MbcBandTuner.tuneHigh2(band);
                            MbcBandTuner.tuneHigh3(band);
                            MbcBandTuner.tuneHigh4(band);
                        }
                    }
                }
            }
        } catch (Exception e) {
            CrashlyticsWrapper.getInstance().recordException(e);
        }
    }
}
