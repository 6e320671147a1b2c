/*
 * Holds a kind code, a target and a payload, and applies one UI update when run. The code casts
 * target and payload by kind: kinds 1 to 10 and 20 expect an image holder and a Bitmap, and kind
 * 22 expects a BillingHelper and a String. A caller that pairs a kind with the wrong types gets a
 * ClassCastException when run executes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cytatia.versionpremium.PremiumActivity;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DispatchRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override
    public final void run() {
        // A kind not listed below does nothing.
        switch (this.kind) {
            // Kinds 1 to 7, 9 and 10 do the same thing: they put the payload Bitmap into the
            // holder's image view. Only the local names differ.
            case 1:
                ImageHolder rowHolder = (ImageHolder) this.target;
                Bitmap bitmap = (Bitmap) this.payload;
                rowHolder.image.setImageBitmap(bitmap);
                return;
            case 2:
                ImageHolder cardHolder = (ImageHolder) this.target;
                Bitmap bitmap2 = (Bitmap) this.payload;
                cardHolder.image.setImageBitmap(bitmap2);
                return;
            case 3:
                ImageHolder gridHolder = (ImageHolder) this.target;
                Bitmap bitmap3 = (Bitmap) this.payload;
                gridHolder.image.setImageBitmap(bitmap3);
                return;
            case 4:
                ImageHolder tileHolder = (ImageHolder) this.target;
                Bitmap bitmap4 = (Bitmap) this.payload;
                tileHolder.image.setImageBitmap(bitmap4);
                return;
            case 5:
                ImageHolder itemHolder = (ImageHolder) this.target;
                Bitmap bitmap5 = (Bitmap) this.payload;
                itemHolder.image.setImageBitmap(bitmap5);
                return;
            case 6:
                ImageHolder cellHolder = (ImageHolder) this.target;
                Bitmap bitmap6 = (Bitmap) this.payload;
                cellHolder.image.setImageBitmap(bitmap6);
                return;
            case 7:
                ImageHolder panelHolder = (ImageHolder) this.target;
                Bitmap bitmap7 = (Bitmap) this.payload;
                panelHolder.image.setImageBitmap(bitmap7);
                return;
            case 8:
                ImageHolder entryHolder = (ImageHolder) this.target;
                Bitmap bitmap8 = (Bitmap) this.payload;
                // Kind 8 sets the image only when the holder's entry id is zero or more. For
                // example, id -1 returns early and the view keeps whatever image it had before.
                long j = entryHolder.entry.id;
                if (j >= 0) {
                    entryHolder.image.setImageBitmap(bitmap8);
                    return;
                }
                return;
            case 9:
                ImageHolder headerHolder = (ImageHolder) this.target;
                Bitmap bitmap9 = (Bitmap) this.payload;
                headerHolder.image.setImageBitmap(bitmap9);
                return;
            case 10:
                ImageHolder listHolder = (ImageHolder) this.target;
                Bitmap bitmap10 = (Bitmap) this.payload;
                listHolder.image.setImageBitmap(bitmap10);
                return;
            case 20:
                // Kind 20 uses the holder's second field, cast to ImageView, as the target view.
                AppStateHolder appStateHolder = (AppStateHolder) this.target;
                Bitmap bitmap11 = (Bitmap) this.payload;
                ((ImageView) appStateHolder.second).setImageBitmap(bitmap11);
                return;
            case 22:
                BillingHelper priceListener = (BillingHelper) this.target;
                String str3 = (String) this.payload;
                // The price update is skipped once the helper is cancelled, and also when no
                // PremiumActivity is attached.
                if (!priceListener.cancelled) {
                    PremiumActivity premiumActivity = (PremiumActivity) priceListener.premiumActivity;
                    if (premiumActivity != null) {
                        // Visibility 0 is View.VISIBLE and 8 is View.GONE. The restore, buy and
                        // price views appear and the progress bar is hidden, then the price text
                        // is set to the payload string.
                        premiumActivity.restoreButton.setVisibility(0);
                        premiumActivity.progressBar.setVisibility(8);
                        premiumActivity.buyButton.setVisibility(0);
                        premiumActivity.priceText.setVisibility(0);
                        premiumActivity.priceText.setText(str3);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
