package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * A button of a small dialog; state is the dialog's state and kind the button.
 * With a ComponentRequest (the equalizer's "new preset" dialog): 0 OK saves the preset under the
 * typed name unless the name is empty or taken, 1 cancels.
 * With a RestoreDialogState (the playlist backup dialog): 0 cancels, 1 restores the picked backup.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final Object state;
    public final int kind;

    public DialogButtonListener(Object state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (state instanceof ComponentRequest) {
            ComponentRequest request = (ComponentRequest) state;
            if (kind == 0) {
                String name = request.editText.getText().toString().trim();
                String error = request.checkName(name);
                if (error != null) {
                    request.errorText.setText(error);
                    request.errorText.setVisibility(View.VISIBLE);
                    return;
                }
                request.listener.onPresetNamed(name);
            }
            ((Dialog) request.dialog).dismiss();
        } else if (state instanceof RestoreDialogState) {
            RestoreDialogState restore = (RestoreDialogState) state;
            if (kind == 1) {
                restore.restoreSelected();
            } else {
                ((Dialog) restore.dialog).dismiss();
            }
        }
    }
}
