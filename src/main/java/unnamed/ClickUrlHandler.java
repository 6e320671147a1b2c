/*
 * Decides whether a click should be reported, then reports it either through the attached ad
 * object or by pinging each configured URL with the clicked URL substituted in. Both methods test
 * the same two switches, the ad's g.y flag and the config's enabled flag, and pending can also
 * make shouldTrack true.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Iterator;

public final class ClickUrlHandler{
    public final com.google.android.gms.internal.ads.x2 adInternal;
    public final ClickUrlConfig ownerInfo;
    public final Context context;
    public boolean pending;

    public ClickUrlHandler(Context context, com.google.android.gms.internal.ads.x2 adInternal) {
        this.context = context;
        this.adInternal = adInternal;
        this.ownerInfo = new ClickUrlConfig(Collections.EMPTY_LIST, false);
    }

    public final boolean shouldTrack() {
        com.google.android.gms.internal.ads.x2 ad = this.adInternal;
        // Parsed as (no ad flag and config disabled) or pending, so pending alone is enough to
        // return true.
        return (ad == null || !ad.g.y) && !this.ownerInfo.enabled || this.pending;
    }

    public final void trackClick(String urlToPing) {
       ClickUrlConfig thisOwnerInfo = this.ownerInfo;
        com.google.android.gms.internal.ads.x2 tempAdInternal = this.adInternal;
        // Nothing is sent unless the ad's flag or the config's enabled flag is set; a null ad only
        // skips its own flag.
        if (tempAdInternal != null && tempAdInternal.g.y || thisOwnerInfo.enabled) {
            if (urlToPing == null) {
                urlToPing = "";
            }

            // An attached ad takes the click by itself, and the URL list is then not used.
            if (tempAdInternal != null) {
                tempAdInternal.b(urlToPing, null, 3);
            } else if (thisOwnerInfo.enabled && thisOwnerInfo.urls != null) {
                Iterator urlIterator = thisOwnerInfo.urls.iterator();

                while(urlIterator.hasNext()) {
                    String url = (String)urlIterator.next();
                    if (!TextUtils.isEmpty(url)) {
                        // The clicked URL is Uri-encoded first, e.g. "?u={NAVIGATION_URL}" with "a
                        // b" becomes "?u=a%20b".
                        String formattedUrl = url.replace("{NAVIGATION_URL}", Uri.encode(urlToPing));
                        com.google.android.gms.ads.internal.util.b utilities = AdServices.INSTANCE.utilities;
                        Context pingContext = this.context;
                        UrlPingTask pingTask = new UrlPingTask(pingContext, "", formattedUrl, null);
                        pingTask.execute();
                    }
                }
            }
        }

        return;
    }
}
