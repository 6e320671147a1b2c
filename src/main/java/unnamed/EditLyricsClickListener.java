/*
 * Handles taps on the lyrics dialog's buttons, with one listener per button fixed to an action
 * number at construction; it reads and writes the dialog's lyricsView, listener and songId
 * directly.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.view.View;

/**
 * Buttons of EditLyricsDialog. Action 0 cancels, 1 hands the text to the dialog's listener and
 * closes, 2 clears the text, 3 pastes the clipboard's text at the cursor.
 */
public final class EditLyricsClickListener implements View.OnClickListener {
    public final EditLyricsDialog dialog;
    public final int action;

    public EditLyricsClickListener(EditLyricsDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                dialog.cancel();
                return;
            case 1:
                // Without a listener the edited text is dropped, but the dialog still closes.
                if (dialog.listener != null) {
                    dialog.listener.onTextChanged(dialog.songId, dialog.lyricsView.getText());
                }
                dialog.dismiss();
                return;
            case 2:
                dialog.lyricsView.setText("");
                return;
            default: {
                ClipboardManager clipboard = (ClipboardManager) dialog.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = clipboard != null ? clipboard.getPrimaryClip() : null;
                // Only the clip's first item is pasted, and only when it carries text; otherwise
                // nothing changes.
                if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) return;
                Editable text = dialog.lyricsView.getText();
                if (text == null) return;
                // Selection ends can come in either order and may be -1, so start takes the
                // smaller end and end the larger, both clamped to 0; an empty selection gives
                // start equal to end, so the clip is inserted, and a selection of 8..3 replaces
                // characters 3 to 8.
                int start = Math.max(0, Math.min(dialog.lyricsView.getSelectionStart(), dialog.lyricsView.getSelectionEnd()));
                int end = Math.max(0, Math.max(dialog.lyricsView.getSelectionStart(), dialog.lyricsView.getSelectionEnd()));
                text.replace(start, end, clip.getItemAt(0).getText());
            }
        }
    }
}
