package com.android.billingclient.api;

/**
 * Test-only switch of the Play Billing stand-in: makes a product owned ("paid"), or everything
 * unpaid again. It lies among the tests, so no app code can reach it.
 */
public final class TestBilling {
    private TestBilling() {
    }

    /** The user owns this product from now on (bought, not yet acknowledged). */
    public static void setOwned(String productId) {
        BillingClient.ownedProducts.add(productId);
    }

    /** Nothing owned, nothing acknowledged: unpaid, as the stand-in starts. */
    public static void reset() {
        BillingClient.ownedProducts.clear();
        BillingClient.acknowledgedTokens.clear();
    }

    /** Whether the app acknowledged the owned product's purchase. */
    public static boolean isAcknowledged(String productId) {
        return BillingClient.acknowledgedTokens.contains("token-" + productId);
    }

    /** The price the stand-in lists. */
    public static String price() {
        return BillingClient.PRICE;
    }
}
