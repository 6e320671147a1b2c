/*
 * Handles a click in the ringtone name dialog. It reads the typed name, stores it on the owning
 * CutRingtoneActivity, applies it, hides the keyboard and cancels the dialog. The modes differ
 * only in secondaryAction: mode 0 sets it false and every other mode sets it true.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.cytatia.mediaplayer.music.cutsong.CutRingtoneActivity;
import com.cytatia.mediaplayer.music.cutsong.RingtoneNameDialog;

public final class RingtoneNameListener implements View.OnClickListener
{

    public final EditText input;
    public final RingtoneNameDialog controller;
    public final Context context;
    public final int mode;


    /**
     * controller is the name dialog of the CutRingtoneActivity in controller.owner.
     */
    public RingtoneNameListener(RingtoneNameDialog controller, EditText input, Context context, int mode) {
        this.mode = mode;
        this.controller = controller;
        this.input = input;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            // Java matches case 0 wherever it sits in the switch, so default covers every non-zero
            // mode.
            default:
                // Throws ClassCastException if controller.dialog is not a Dialog.
                Dialog dialog = (Dialog) controller.dialog;
                String s = input.getText().toString();
                CutRingtoneActivity ringtoneActivity = controller.owner;
                // secondaryAction and ringtoneName are written before applyName is called.
                ringtoneActivity.secondaryAction = true;
                ringtoneActivity.ringtoneName = s;
                CutRingtoneActivity.applyName(ringtoneActivity, s);
                // The focused view is read while the dialog is still open, before cancel() runs.
                RingtoneNameDialog.hideKeyboard(context, dialog.getCurrentFocus());
                dialog.cancel();
                break;
            case 0:
                Dialog dialog1 = (Dialog) controller.dialog;
                String s1 = input.getText().toString();
                CutRingtoneActivity ringtoneActivity1 = controller.owner;
                ringtoneActivity1.secondaryAction = false;
                ringtoneActivity1.ringtoneName = s1;
                CutRingtoneActivity.applyName(ringtoneActivity1, s1);
                RingtoneNameDialog.hideKeyboard(context, dialog1.getCurrentFocus());
                dialog1.cancel();
                break;
        }
    }
}
