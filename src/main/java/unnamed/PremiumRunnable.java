package unnamed;

import android.view.View;
import android.widget.Toast;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.versionpremium.PremiumActivity;
import com.cytatia.versionpremium.PremiumReview;

public final class PremiumRunnable implements Runnable {

    public final int action;
    public final BillingHelper activity;

    public PremiumRunnable(BillingHelper activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Action 0 reports that the restore found no purchase. Any other value switches the screen
        // to its premium state.
        switch (action) {
            case 0:
                // Restore finished without finding a purchase
                PremiumActivity activity = (PremiumActivity) this.activity.premiumActivity;
                // The screen may already be gone, and then nothing is shown.
                if (activity != null) {
                    activity.progressBar.setVisibility(View.GONE);
                    Toast.makeText(activity, activity.getString(R.string.cytatia_library_version_premium_restore_no_premium_found_to_restore), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Premium unlocked: switch the screen to its premium state
                PremiumActivity activity2 = (PremiumActivity) this.activity.premiumActivity;
                // The premium flag is set only while the screen exists. Every purchase control is
                // then hidden; the screen keeps the list of what premium gives.
                if (activity2 != null) {
                    PremiumReview.setPremium(true);
                    activity2.progressBar.setVisibility(View.GONE);
                    activity2.restoreButton.setVisibility(View.GONE);
                    activity2.buyButton.setVisibility(View.GONE);
                    activity2.priceText.setVisibility(View.GONE);
                }
                break;
        }
    }
}
