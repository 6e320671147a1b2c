/*
 * Handles a result in one of two modes chosen by the constructor. Type 1 completes the listener
 * with null for any result. Type 0 installs the session binder and token data from the result
 * bundle into a weakly held controller session, then reports it ready. The result code is never
 * read.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ResultReceiver;

import java.lang.ref.WeakReference;

public final class SessionTokenReceiver extends ResultReceiver
{
    public final Object target;
    public final int type;

    public SessionTokenReceiver(Handler handler, CompletionListener completionListener) {
        super(handler);
        type = 1;
        this.target = completionListener;
    }

    public SessionTokenReceiver(ControllerSession session) {
        super(null);
        type = 0;
        // Held weakly so a pending receiver does not keep the session alive; a collected session
        // makes the result a no-op.
        target = new WeakReference<ControllerSession>(session);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        switch (type)
        {
            case 0:
                ControllerSession controller = ((WeakReference<ControllerSession>) target).get();
                if (controller == null || resultData == null) {
                    return;
                }
                // Everything runs under the controller's lock, and each token write also takes the
                // token's own lock, always in that order.
                synchronized (controller.lock) {
                    SessionToken sessionToken = controller.sessionToken;
                    IBinder binder = resultData.getBinder("android.support.v4.media.session.EXTRA_BINDER");
                    SessionBinder sessionBinder = null;
                    if (binder != null) {
                        IInterface localInterface =
                                binder.queryLocalInterface("android.support.v4.media.session.IMediaSession");
                        // A binder from the same process yields its local SessionBinder; otherwise
                        // it is wrapped in a proxy, and a missing binder stores null.
                        if (localInterface instanceof SessionBinder) {
                            sessionBinder = (SessionBinder) localInterface;
                        } else {
                            SessionBinderProxy proxy = new SessionBinderProxy();
                            proxy.remote = binder;
                            sessionBinder = proxy;
                        }
                    }
                    synchronized (sessionToken.lock) {
                        sessionToken.extraBinder = sessionBinder;
                    }
                    TokenData token = TokenBundles.readTokenData(resultData);
                    SessionToken sessionTokenImplBase = controller.sessionToken;
                    synchronized (sessionTokenImplBase.lock) {
                        sessionTokenImplBase.tokenData = token;
                    }
                    controller.onSessionReady();
                }
                break;

            default:
                ((CompletionListener) target).complete(null);
                break;

        }
    }
}
