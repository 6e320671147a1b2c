// Stand-in for Google Play Billing (com.android.billingclient:billing 8), which no registry here serves:
// the answer to queryPurchasesAsync.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases);
}
