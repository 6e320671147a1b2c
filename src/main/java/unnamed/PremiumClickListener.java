/*
 * Routes a premium screen tap by kind: 0 starts a purchase and 1 restores purchases through the
 * billing helper. Any other kind reports the premium state and closes the screen.
 */
package unnamed;

import android.view.View;

import com.cytatia.versionpremium.PremiumActivity;

/** The premium screen's buttons. kind: 0 Buy, 1 Restore purchases, 2 cancel (leave with the result). */
public final class PremiumClickListener implements View.OnClickListener {
    public final PremiumActivity activity;
    public final int kind;

    public PremiumClickListener(PremiumActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.billingHelper.buy();
                break;
            case 1:
                activity.billingHelper.restore();
                break;
            // Every kind other than 0 or 1 lands here, not only 2. The update is sent before
            // finish.
            default:
                activity.notifyPremiumUpdate();
                activity.finish();
                break;
        }
    }
}
