package unnamed;

import android.content.SharedPreferences;

/**
 * The boolean instance of the class holds one boolean preference.
 * The value is read once lazily and then cached.
 */
public final class BooleanPreference {

    public final PreferenceHolder preferenceHolder;
    public final String key;
    public final boolean defaultValue;
    /**
     * Once set, later get() calls return the cached value even if the stored preference changes
     * elsewhere.
     */
    public boolean loaded;
    public boolean value;

    public BooleanPreference(final PreferenceHolder preferenceHolder, final String key, final boolean defaultValue) {
        this.preferenceHolder = preferenceHolder;
        ArgumentChecks.checkNotEmpty(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * @return the boolean value of the preference, reading from SharedPreferences on
     * first use.
     */
    public boolean get() {
        if (!loaded) {
            loaded = true;
            value = preferenceHolder.getPreferences().getBoolean(key, defaultValue);
        }
        return value;
    }

    /**
     * Persists the new value and keep the cache in sync.
     */
    public void set(final boolean value) {
        SharedPreferences.Editor editor = preferenceHolder.getPreferences().edit();
        editor.putBoolean(key, value);
        // apply() writes in the background. The cache is updated at once so get() sees the new
        // value. If get() has not run yet, its first read finds the value apply() already placed
        // in memory.
        editor.apply();
        this.value = value;
    }
}
