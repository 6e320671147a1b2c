// Stand-in for Google Play Billing (com.android.billingclient:billing 8), which no registry here serves:
// it connects, lists each asked-for product with a price, finds no purchase (unpaid), and a
// purchase flow ends as cancelled by the user. Answers arrive later on the main thread, as Play's do.
// Only code among the tests (same package, src/test) can make a product owned, through ownedProducts.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {
    /** Test-only: product ids the user owns (package-private: only tests in this package reach it). */
    static final Set<String> ownedProducts = new LinkedHashSet<>();
    /** Test-only: the purchase tokens acknowledged so far. */
    static final Set<String> acknowledgedTokens = new LinkedHashSet<>();
    /** The price the stand-in lists for every product. */
    static final String PRICE = "$1.99";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;
    private boolean connected;

    BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return connected;
    }

    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> {
            connected = true;
            listener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        connected = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            list.add(new ProductDetails(product.productId, product.productType, PRICE));
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(
                BillingResult.of(connected ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED),
                new QueryProductDetailsResult(connected ? list : new ArrayList<>())));
    }

    /** Opens no purchase screen: the flow ends at once as cancelled by the user. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        mainHandler.post(() -> purchasesListener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.USER_CANCELED), null));
        return BillingResult.of(BillingResponseCode.OK);
    }

    /** The owned purchases: none, unless a test made a product owned. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>();
        for (String productId : ownedProducts) {
            String token = "token-" + productId;
            purchases.add(new Purchase(productId, token, acknowledgedTokens.contains(token)));
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(BillingResult.of(BillingResponseCode.OK), purchases));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        mainHandler.post(() -> {
            acknowledgedTokens.add(params.purchaseToken);
            listener.onAcknowledgePurchaseResponse(BillingResult.of(BillingResponseCode.OK));
        });
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }
}
