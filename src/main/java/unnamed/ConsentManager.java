package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/** The app's ad-consent state (User Messaging Platform) and its privacy options form ("Ad settings"). */
public final class ConsentManager {
    public static ConsentManager instance;
    public final ConsentInformation consentInformation;

    private ConsentManager(Context context) {
        this.consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public static ConsentManager from(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Opens the consent (privacy options) form; a form error is only logged. */
    public void showPrivacyOptionsForm(Activity activity) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, formError -> {
            if (formError != null) {
                Log.w("ConsentManager", formError.getMessage());
            }
        });
    }
}
