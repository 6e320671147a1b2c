// Stand-in for Google Play Billing (com.android.billingclient:billing 8), which no registry here serves:
// the connection's state.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
