/*
 * Contract for a native ad view that handles its own clicks and touches, exposing its container,
 * named assets, JSON data and video controller, and attaching or finding asset views by key.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;

import org.json.JSONObject;

public interface NativeAdViewHolder extends View.OnClickListener, View.OnTouchListener {
    FrameLayout getAdContainer();

    String getTemplateId();

    Map getImageAssets();

    Map getTextAssets();

    Map getAssetViews();

    com.google.android.gms.internal.ads.i1 getAdInfo();

    void attachAssetView(View asset, String key);

    View findViewByName(String key);

    JSONObject getJsonAssets();

    AdVideoController getVideoController();

    View getClickView();

    JSONObject getJsonInfo();
}
