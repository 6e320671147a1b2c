package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.internal.play_billing.zzbw;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetailsHandler  {
    public final BillingHolder holder;

    public ProductDetailsHandler(BillingHolder holder) {
        this.holder = holder;
    }

    public void onResponse(BillingResponse result) {
        // Only response code 0 sets ready and posts; other codes leave the holder unchanged.
        if(result.responseCode == 0) {
            BillingHolder holder = this.holder;
            holder.ready = true;
            ((Handler) holder.handler).post(new PremiumRunnable(holder, 1));
        }
    }

    public void onQueryDetails(BillingResponse result, QueryResult response) {
        BillingHolder holder = this.holder;
        Handler loggingHandler = (Handler) holder.handler;
        List<ProductInfo> ProductDetails = (List<ProductInfo>) response.items;
        // A failed query or an empty result posts PremiumRunnable with 0 and builds no flow
        // parameters.
        if (result.responseCode != 0 || ProductDetails.isEmpty()) {
            loggingHandler.post(new PremiumRunnable(this.holder, 0));
            return;
        }
        ArrayList list = new ArrayList();
        ProductParamsBuilder builder =new ProductParamsBuilder(3, false);
        // Only the first product is used; any others are ignored.
        builder.product = ProductDetails.get(0);
        if ( ((ProductInfo)builder.product).getOfferDetails() != null) {
            ((ProductInfo)builder.product).getOfferDetails().getClass();
            String s = ((ProductInfo)builder.product).getOfferDetails().offerToken;
            // A null token leaves the builder's token as it was.
            if (s != null) {
                builder.offerToken = s;
            }
        }
        if( ((ProductInfo)builder.product) != null) {
            list.add(new ProductParams(builder));

            {
                ArrayList newList = new ArrayList(list);
                boolean z = newList.isEmpty();
                if( !z){
                    for (Object b : newList) {
                        if ((ProductParams) b == null) {
                            Logger.d("ProductDetailsParams cannot be null.");
                            return ;
                        }
                    }
                } else {
                    Logger.d("Details of the products must be provided.");
                    return;
                }
                AppStateHolder m = new AppStateHolder(1, (byte) 0);
                // enabled is true only when the first product's JSON has a non-empty packageName.
                m.enabled = !z && !((ProductParams) newList.get(0)).product.json.optString("packageName").isEmpty();
                int i = (TextUtils.isEmpty(null) && TextUtils.isEmpty(null)) ? 0 : 1;
                boolean isEmpty3 = TextUtils.isEmpty(null);
                if (i != 0 && !isEmpty3) {
                    Logger.d("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                } else {
                    m.first = new SubtitleDecoderFactory();
                    m.third = new ArrayList();
                    m.active = true;
                    m.second = zzbw.j(newList);
                    // Stored before posting, so the posted runnable finds flowParams set.
                    holder.flowParams = m;

                    Handler handler = loggingHandler;
                    OfferDetails productInfo = ProductDetails.get(0).getOfferDetails();
                    // With no offer details, an empty string is posted as the id.
                    final String productId = productInfo != null ? productInfo.id : "";
                    handler.post(new DispatchRunnable(22, this.holder, productId));
                }
            }
            return;
        }
        ErrorReporter2.report("ProductDetails is required for constructing ProductDetailsParams.");
    }
}
