/*
 * A dialog button listener whose type picks the action to take on its target. The actions are:
 * store the pressed button's id in an atomic integer, confirm a pending action, open a help page,
 * report a cancelled download, or cancel a JavaScript prompt.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.JsPromptResult;

import java.util.concurrent.atomic.AtomicInteger;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;
    public DialogClickHandler(int type, Object target) {
        this.target = target;
        this.type = type;
    }

    /**
     * The gesture handler argument is not kept; this constructor always sets up the help-page
     * action in the given context.
     */
    public DialogClickHandler(DebugGestureHandler source, Context context) {
        this.type = 2;
        this.target = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            // which is the button constant the dialog passes in, such as
            // DialogInterface.BUTTON_POSITIVE.
            case 0 -> ((AtomicInteger) target).set(which);
            case 1 -> ((PendingAction) target).confirm();
            case 2 -> {
                com.google.android.gms.ads.internal.util.b utils = InternalServices.instance.utils;
                com.google.android.gms.ads.internal.util.b.t((Context) target, Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
            }
            case 3 -> ((DownloadHost) target).reportError("User canceled the download.");
            // Every type from 4 upward treats the target as a JsPromptResult.
            default -> ((JsPromptResult) target).cancel();
        }
    }
}
