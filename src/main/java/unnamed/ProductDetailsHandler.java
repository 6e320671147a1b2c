/*
 * Takes the billing library's answers and reports them to BillingHelper through its handler. For a
 * product-details query, failure or an empty list posts PremiumRunnable with 0; otherwise it
 * builds BillingFlowParams from the first product, stores them in holder.flowParams and posts the
 * formatted price in a DispatchRunnable. For an acknowledgement, success sets holder.ready and
 * posts PremiumRunnable with 1. All results are posted to holder.handler rather than acted on
 * inside these callbacks.
 */
package unnamed;

import android.os.Handler;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Billing answers for the premium screen: the premium product's details (its price and purchase
 * flow) and the acknowledgement of an owned premium purchase.
 */
public final class ProductDetailsHandler implements ProductDetailsResponseListener, AcknowledgePurchaseResponseListener {
    public final BillingHelper holder;

    public ProductDetailsHandler(BillingHelper holder) {
        this.holder = holder;
    }

    /** The owned premium purchase is acknowledged: premium. */
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        // 0 is the billing library's OK code; any other code leaves holder.ready unchanged and
        // posts nothing.
        if(result.getResponseCode() == 0) {
            BillingHelper holder = this.holder;
            holder.ready = true;
            ((Handler) holder.handler).post(new PremiumRunnable(holder, 1));
        }
    }

    @Override
    public void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult response) {
        BillingHelper holder = this.holder;
        Handler loggingHandler = (Handler) holder.handler;
        List<ProductDetails> ProductDetails = response.getProductDetailsList();
        // A failed query and an empty list both post PremiumRunnable with 0 and leave
        // holder.flowParams as it was.
        if (result.getResponseCode() != 0 || ProductDetails.isEmpty()) {
            loggingHandler.post(new PremiumRunnable(this.holder, 0));
            return;
        }
        ArrayList list = new ArrayList();
        BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder();
        // Only the first product is used; any others in the list are ignored.
        builder.setProductDetails(ProductDetails.get(0));
        // The offer token is set only for a product with a one-time offer whose token is not null.
        if (ProductDetails.get(0).getOneTimePurchaseOfferDetails() != null) {
            String s = ProductDetails.get(0).getOneTimePurchaseOfferDetails().getOfferToken();
            if (s != null) {
                builder.setOfferToken(s);
            }
        }
        list.add(builder.build());
        // holder.flowParams is replaced on each successful query, before the price is posted.
        holder.flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(list).build();

        Handler handler = loggingHandler;
        ProductDetails.OneTimePurchaseOfferDetails productInfo = ProductDetails.get(0).getOneTimePurchaseOfferDetails();
        // With no offer details, an empty string is posted as the price.
        final String price = productInfo != null ? productInfo.getFormattedPrice() : "";
        handler.post(new DispatchRunnable(22, this.holder, price));
    }
}
