package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.cytatia.versionpremium.PremiumActivity;

import java.util.Collections;
import java.util.List;

/**
 * The premium screen's link to Play Billing: connects, looks up the premium product (its price
 * and purchase flow, see ProductDetailsHandler), buys it, and restores an owned purchase. Premium
 * is granted only for an owned (purchased) premium product, once it is acknowledged.
 */
public final class BillingHelper implements BillingClientStateListener, PurchasesUpdatedListener, PurchasesResponseListener {
    /** The screen; null once it is destroyed, and then results are dropped. */
    public PremiumActivity premiumActivity;
    public final String productId;
    public BillingClient billingClient;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The purchase flow of the product, set once its details are known. */
    public BillingFlowParams flowParams;
    /** True once the premium purchase is acknowledged. */
    public boolean ready;
    /** True once an owned premium purchase was found; PremiumActivity broadcasts it on leaving. */
    public boolean premium;
    /** True once the billing service disconnected: a late price is not shown. */
    public boolean cancelled;

    public BillingHelper(Context context, PremiumActivity activity, String productId) {
        this.premiumActivity = activity;
        this.productId = productId;
        this.billingClient = BillingClient.newBuilder(context).setListener(this).build();
        this.billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || billingClient == null) {
            handler.post(new PremiumRunnable(this, 0));
            return;
        }
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build();
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(product)).build(), new ProductDetailsHandler(this));
    }

    @Override
    public void onBillingServiceDisconnected() {
        cancelled = true;
    }

    /** Buy: starts the purchase flow; its end comes back in onPurchasesUpdated. */
    public void buy() {
        if (flowParams != null && billingClient != null && premiumActivity != null) {
            billingClient.launchBillingFlow(premiumActivity, flowParams);
        }
    }

    /** Restore: looks for an owned premium purchase. */
    public void restore() {
        if (billingClient == null) {
            return;
        }
        if (premiumActivity != null) {
            premiumActivity.progressBar.setVisibility(View.VISIBLE);
        }
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP).build(), this);
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int code = result.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            onOwnedPurchases(purchases);
        } else if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            restore();
        }
        // cancelled or failed: the screen stays as it is, still offering Buy
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            onOwnedPurchases(purchases);
        } else {
            handler.post(new PremiumRunnable(this, 0));
        }
    }

    /** Premium when the premium product is among the purchased ones; it is acknowledged first if needed. */
    private void onOwnedPurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getProducts().contains(productId)
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                premium = true;
                if (purchase.isAcknowledged()) {
                    ready = true;
                    handler.post(new PremiumRunnable(this, 1));
                } else if (billingClient != null) {
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build(), new ProductDetailsHandler(this));
                }
                return;
            }
        }
        handler.post(new PremiumRunnable(this, 0));
    }
}
