/*
 * Timer task that runs one of two cleanups, chosen by the kind that the constructor used sets.
 * Kind 0 dismisses an AlertDialog, cancels the timer and, if an overlay was given, calls z() on
 * it. Kind 1 removes the omidJsSessionService web message listener from the holder's WebView. It
 * then posts an OmidSessionTask for the ad web view's session to a handler and cancels the timer.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Handler;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.zzclq;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public final class DismissTask extends TimerTask {
    public final int kind;
    public final Object target;
    public final Timer timer;
    public final Object payload;


    /**
     * The source argument is not stored.
     */
    public DismissTask(com.google.android.gms.internal.ads.v3 source, AlertDialog alertDialog, Timer timer, com.google.android.gms.ads.internal.overlay.b overlay) {
        kind = 0;
        target = alertDialog;
        this.timer = timer;
        payload = overlay;
    }

    public DismissTask(OmidWebViewHolder webViewHolder, AdWebViewHolder adWebViewHolder, Timer timer) {
        kind = 1;
        target = adWebViewHolder;
        this.timer = timer;
        // A null holder fails here at construction, not later when the timer fires.
        Objects.requireNonNull(webViewHolder);
        payload = webViewHolder;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((AlertDialog) target).dismiss();
                // Cancelling from inside the task stops any later runs, and the current run still
                // finishes.
                timer.cancel();
                com.google.android.gms.ads.internal.overlay.b overlay = (com.google.android.gms.ads.internal.overlay.b) payload;
                if (overlay != null) {
                    overlay.z();
                    return;
                }
                return;
            default:
                WebView webView = ((OmidWebViewHolder) payload).webView;
                int i = WebViewCompatBridge.initState;
                // Without web message listener support this throws before anything is removed or
                // the timer is cancelled.
                if (!WebViewFeature.webMessageListener.isSupported()) {
                    throw WebViewFeature.unsupportedOperation();
                }
                ((WebViewProviderBoundaryInterface) WebViewCompatBridge.getAdapter(webView).boundary).removeWebMessageListener("omidJsSessionService");
                OmidSession session = ((zzclq) ((AdWebViewHolder) target).adWebView).t;
                Handler handler = com.google.android.gms.ads.internal.util.b.l;
                // A null session throws before the task is posted, which leaves the timer running.
                Objects.requireNonNull(session);
                // The session task runs on the handler's thread, not on the timer thread.
                handler.post(new OmidSessionTask(session, 0));
                timer.cancel();
                return;
        }
    }
}
