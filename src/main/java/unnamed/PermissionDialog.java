/*
 * Builds a title-less Dialog from dialog_permission and looks up its title, message and two
 * buttons once, in the constructor. Callers then fill the text with setContent, bind one or both
 * buttons and call show. Each button click dismisses the dialog first and only then runs its
 * CacheCleaner action, so the action starts after this dialog has closed.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cytatia.mediaplayer.music.R;

/**
 * The app's small confirm dialog: a title, a message and two buttons. A button runs its
 * CacheCleaner action (if any) and closes the dialog.
 */
public final class PermissionDialog {
    public final Dialog dialog;
    public final TextView titleView;
    /**
     * Held as a plain View; setContent casts it to TextView only when a message is passed.
     */
    public final View messageView;
    public final Button negativeButton;
    public final Button positiveButton;

    public PermissionDialog(Context context) {
        dialog = new Dialog(context);
        // Must come before setContentView, since Android refuses window features once content has
        // been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_permission);
        titleView = dialog.findViewById(R.id.dialog_title);
        messageView = dialog.findViewById(R.id.dialog_message);
        negativeButton = dialog.findViewById(R.id.dialog_negative);
        positiveButton = dialog.findViewById(R.id.dialog_positive);
    }

    // message may be null when the caller fills messageView itself.
    public final void setContent(String title, String message, boolean cancelable) {
        titleView.setText(title);
        if (message != null) {
            ((TextView) messageView).setText(message);
        }
        // With false, back presses and outside touches leave it open, so only the two buttons
        // close it.
        dialog.setCancelable(cancelable);
    }

    public final void setNegativeButton(String text, CacheCleaner action) {
        bind(negativeButton, text, action);
    }

    public final void setPositiveButton(String text, CacheCleaner action) {
        bind(positiveButton, text, action);
    }

    public final void setPositiveButton(int iconRes, String text, CacheCleaner action) {
        // Puts the icon at the start side of the label; the zeros clear any top, end or bottom
        // drawable.
        positiveButton.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
        bind(positiveButton, text, action);
    }

    private void bind(Button button, String text, CacheCleaner action) {
        button.setText(text);
        // A button shows only once it is bound; a button never bound keeps the visibility the
        // layout gives it.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            // Dismiss runs before the action, and a null action just closes the dialog.
            dialog.dismiss();
            if (action != null) {
                action.runCleanup();
            }
        });
    }

    public final void show() {
        dialog.show();
    }
}
