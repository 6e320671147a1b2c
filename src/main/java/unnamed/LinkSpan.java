/*
 * A clickable span for the About screen. A tap either shows the consent form through its
 * ConsentManager, or opens one of two URL string resources with an ACTION_VIEW intent. Link text
 * is drawn in the theme's accent colour.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cytatia.mediaplayer.music.R;

/**
 * A link of the About screen: 0 the privacy policy, 1 the open-source licences, each opened in
 * the browser; with a ConsentManager, the ad-consent (privacy options) form.
 */
public final class LinkSpan extends ClickableSpan {
    public final Activity activity;
    public final int target;
    public final ConsentManager consentManager;

    public LinkSpan(Activity activity, int target) {
        this.activity = activity;
        this.target = target;
        this.consentManager = null;
    }

    /**
     * The target is set to -1 here but never read, because onClick checks consentManager first and
     * returns.
     */
    public LinkSpan(Activity activity, ConsentManager consentManager) {
        this.activity = activity;
        this.target = -1;
        this.consentManager = consentManager;
    }

    @Override
    public void onClick(View widget) {
        if (consentManager != null) {
            consentManager.showPrivacyOptionsForm(activity);
            return;
        }
        // Any target other than 0 picks the licence URL.
        String url = activity.getString(target == 0 ? R.string.url_privacy_policy : R.string.url_open_source_license);
        // If no activity can open the URL, the failure is recorded instead of crashing the tap.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            CrashlyticsWrapper.getInstance().recordException(e);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setColor(ThemeColors.getInstance(activity).getAccentColor());
    }
}
