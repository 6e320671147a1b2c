package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.cytatia.mediaplayer.music.R;

/**
 * The app's preference store (one SharedPreferences file for the whole app) and the three
 * colours of the chosen colour style, read from it: the theme/text colour (pref "color_theme"),
 * the accent (pref "color_accent") and the unselected colour (pref "color_unselected"), all
 * written by ThemesActivity. The colours are cached; a cache of 0 means "read the pref again".
 */
public final class ThemeColors {
    /** Kept premium state: true once a premium purchase is owned (PremiumActivity's result). */
    public static final String KEY_PREMIUM = "premium";

    private static ThemeColors instance;

    public final SharedPreferences prefs;
    public final Context context;
    public int cachedThemeColor;
    public int cachedAccentColor;
    public int cachedUnselectedColor;

    private ThemeColors(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** The one store of the process, bound to the application context. */
    public static synchronized ThemeColors getInstance(Context context) {
        // one per application (a new application, as each test makes, gets its own)
        if (instance == null || instance.context != context.getApplicationContext()) {
            Context app = context.getApplicationContext();
            instance = new ThemeColors(app != null ? app : context);
        }
        return instance;
    }

    /** Theme colour: titles, text and icons. */
    public final int getTextColor() {
        if (cachedThemeColor == 0) {
            cachedThemeColor = prefs.getInt("color_theme", context.getColor(R.color.color_theme_0));
        }
        return cachedThemeColor;
    }

    /** Accent colour: progress, checked and selected states. */
    public final int getAccentColor() {
        if (cachedAccentColor == 0) {
            cachedAccentColor = prefs.getInt("color_accent", context.getColor(R.color.color_accent_0));
        }
        return cachedAccentColor;
    }

    /** Unselected colour: secondary text, tracks, unchecked states. */
    public final int getNeutralColor() {
        if (cachedUnselectedColor == 0) {
            cachedUnselectedColor = prefs.getInt("color_unselected", context.getColor(R.color.color_unselected_0));
        }
        return cachedUnselectedColor;
    }

    /**
     * The activity theme: styles 6 and up are light colour styles (dark text), so without dark mode
     * they take the light theme; every other case takes the dark one.
     */
    public final int getThemeResId() {
        if (prefs.getInt("style_themes", 0) >= 6 && !prefs.getBoolean("dark_mode", false)) {
            return R.style.AppTheme_Light;
        }
        return R.style.AppTheme;
    }

    /** Dark mode: plain dark backgrounds instead of the background image. */
    public final boolean isDarkMode() {
        return prefs.getBoolean("dark_mode", false);
    }

    /** Repeat mode of the player: 0 off, 1 all, 2 one. */
    public final int getRepeatStyle() {
        return prefs.getInt("repeat_style", 0);
    }

    /** Shuffle ("random track") on or off. */
    public final boolean isRandom() {
        return prefs.getBoolean("random_track", false);
    }

    /** True once premium is owned; kept from the purchase result under KEY_PREMIUM. */
    public final boolean isPremium() {
        return prefs.getBoolean(KEY_PREMIUM, false);
    }

    /** Ads (splash, interstitial, app-open, banner) and the "remove ads" offer show until premium is owned. */
    public final boolean isAdsEnabled() {
        return !isPremium();
    }

    public final long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    /** Note the order: value first, then key. */
    public final void setInt(int value, String key) {
        prefs.edit().putInt(key, value).apply();
    }

    public final void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public final void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
