// Stand-in for Google Play Billing (com.android.billingclient:billing 8), which no registry here serves:
// the answer to queryProductDetailsAsync.
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult detailsResult);
}
