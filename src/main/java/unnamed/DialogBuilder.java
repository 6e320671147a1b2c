package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cytatia.mediaplayer.music.R;

/**
 * The dialog that asks for a playlist name (layout dialog_new_list): "rename" for a playlist of
 * the Playlists tab, "new list" in the add-to-playlist sheet. OK passes the typed name to
 * listener, which answers with an error to show, or null when done.
 */
public final class DialogBuilder {
    public final Object dialog;
    public final Object content;
    public final TextView errorText;
    public FolderClickListener listener;

    public DialogBuilder(Context context, boolean rename) {
        Dialog shown = new Dialog(context);
        shown.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shown.setContentView(R.layout.dialog_new_list);
        dialog = shown;
        int color = ThemeColors.getInstance(context).getTextColor();
        TextView title = shown.findViewById(R.id.text_title);
        title.setText(rename ? R.string.rename : R.string.new_list);
        title.setTextColor(color);
        content = shown.findViewById(R.id.editText);
        errorText = shown.findViewById(R.id.textError);
        Button cancel = shown.findViewById(R.id.buttonCancel);
        cancel.setOnClickListener(v -> shown.dismiss());
        Button ok = shown.findViewById(R.id.buttonOk);
        ok.setText(rename ? R.string.rename : R.string.add);
        ok.setOnClickListener(v -> {
            String name = ((EditText) content).getText().toString().trim();
            if (name.isEmpty() || listener == null) return;
            String error = listener.onNameEntered(name);
            if (error != null) {
                errorText.setText(error);
                errorText.setVisibility(View.VISIBLE);
            } else {
                shown.dismiss();
            }
        });
    }
}
