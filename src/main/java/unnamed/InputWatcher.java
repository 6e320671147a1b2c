package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Checks the name typed in the equalizer's "new preset" dialog as it changes: an empty or taken
 * name shows its error and locks OK.
 */
public final class InputWatcher implements TextWatcher {
    public final ComponentRequest request;

    // kind: the watcher kind of the shrunk dispatcher; 1 (the preset name) is the only one built.
    public InputWatcher(int kind, ComponentRequest request) {
        this.request = request;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String error = request.checkName(s.toString().trim());
        request.errorText.setText(error);
        request.errorText.setVisibility(error == null ? View.GONE : View.VISIBLE);
        request.okButton.setEnabled(error == null);
        request.okButton.setAlpha(error == null ? 1f : 0.4f);
    }
}
