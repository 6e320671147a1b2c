// Stand-in for Google Play Billing (com.android.billingclient:billing 8), which no registry here serves:
// the answer to acknowledgePurchase.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult result);
}
