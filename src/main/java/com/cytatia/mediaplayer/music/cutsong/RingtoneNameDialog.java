/*
 * Builds the cutter's name prompt: a title-less dialog with a text field holding the song's title
 * and two buttons, each given this dialog, the field and the activity through a
 * RingtoneNameListener with mode 0 or 1. Nothing appears until show is called.
 */
package com.cytatia.mediaplayer.music.cutsong;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cytatia.mediaplayer.music.R;

import unnamed.RingtoneNameListener;

/**
 * Asks for the name of the cut. "Save" (RingtoneNameListener mode 0) saves it; "Set as ringtone"
 * (mode 1) saves it and sets it as the ringtone.
 */
public final class RingtoneNameDialog {
    public final Dialog dialog;
    public final CutRingtoneActivity owner;

    public RingtoneNameDialog(CutRingtoneActivity owner) {
        this.owner = owner;
        dialog = new Dialog(owner);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ringtone_name);
        EditText input = dialog.findViewById(R.id.editRingtoneName);
        // owner.song is not null here, since the activity finishes in onCreate when it has no
        // song.
        input.setText(owner.song.title);
        // With the prefilled title selected, the first keystroke replaces it.
        input.selectAll();
        dialog.findViewById(R.id.buttonSaveRingtone).setOnClickListener(new RingtoneNameListener(this, input, owner, 0));
        dialog.findViewById(R.id.buttonSetRingtone).setOnClickListener(new RingtoneNameListener(this, input, owner, 1));
    }

    public final void show() {
        dialog.show();
    }

    public static void hideKeyboard(Context context, View focus) {
        // With no focused view there is no window token to pass, so the keyboard is left alone.
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
