// Stand-in for Google Play Billing (com.android.billingclient:billing 8), which no registry here serves:
// the end of a purchase flow.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
