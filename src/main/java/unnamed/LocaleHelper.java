package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/** Applies the device's current locale to a screen's resources before it inflates its views. */
public final class LocaleHelper {
    public static void apply(Context context) {
        Configuration config = context.getResources().getConfiguration();
        Locale locale = Locale.getDefault();
        if (!locale.equals(config.getLocales().get(0))) {
            config.setLocale(locale);
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        }
    }
}
