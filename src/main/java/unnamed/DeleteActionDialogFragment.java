/*
 * Builds a bottom sheet that cannot be cancelled, with a title, a message line, a progress bar and
 * a cancel button, and starts a background DeleteTask as soon as the dialog is created. The
 * selected items come from saved state when it exists and from the fragment arguments otherwise.
 * They are written back on save, so a recreated fragment works on the same list. deleteDocument
 * turns a memory-card path into a document under the card's root and deletes it through
 * DocumentsContract.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.cytatia.mediaplayer.music.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The progress sheet of a delete before Android 11: DeleteTask deletes the songs of "action_key"
 * one by one; a song on a memory card goes through the folder the user granted (asked for through
 * resultLauncher). Closing the sheet sends "action_result_delete" so the lists reload.
 */
public class DeleteActionDialogFragment extends BaseFragment {

    public boolean done;
    public BottomSheetDialog dialog;
    public TextView messageView;
    public ProgressBar progressBar;
    public FragmentActivity activity;
    public ArrayList selectedItems;

    public String resultKey;
    public final ActivityResultLauncher<Intent> resultLauncher;

    /**
     * Registering in the constructor meets the AndroidX rule that result launchers be registered
     * before the fragment is created; ResultCallback4 receives whatever the launched activity
     * returns.
     */
    public DeleteActionDialogFragment() {
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        ResultCallback4 callback = new ResultCallback4(this);
        resultLauncher = registerForActivityResult(contract, callback);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnShowListener(new BottomSheetShowListener(this, 1));
        }
        // Returning null leaves the content to the dialog built in onCreateDialog.
        return null;
    }

    @Override
    public final void onDestroy() {
        this.done = true;
        // Sent on each destroy, whether or not every item was deleted.
        ActionLogger.send(this.activity, "action_result_delete");
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Read back first in onCreateDialog, so a recreated fragment keeps the same selection.
        bundle.putParcelableArrayList("action_key", this.selectedItems);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        FragmentActivity hostActivity = getHostActivity();
        this.activity = hostActivity;
        this.dialog = new BottomSheetDialog(this.activity, R.style.BottomSheetDialogTheme);
        // Feature 1 is Window.FEATURE_NO_TITLE, which removes the dialog's title bar.
        this.dialog.requestWindowFeature(1);
        // With cancelling turned off, the back key and touches outside the sheet do not close it
        // while the delete runs.
        this.dialog.setCancelable(false);
        this.dialog.setContentView(R.layout.dialog_delete);
        ImageView imageView = (ImageView) this.dialog.findViewById(R.id.imageBG);
        ThemeColors themeColors = ThemeColors.getInstance(hostActivity);
        new AppStateHolder(hostActivity, imageView, 0).applyBackground();
        TextView textView = (TextView) this.dialog.findViewById(R.id.textViewTitle);
        textView.setTextColor(themeColors.getTextColor());
        textView.setText(getString(R.string.please_wait));
        TextView textView2 = (TextView) this.dialog.findViewById(R.id.textViewMessger);
        this.messageView = textView2;
        textView2.setTextColor(themeColors.getTextColor());
        this.progressBar = (ProgressBar) this.dialog.findViewById(R.id.progressBarDelete);
        // Saved state takes priority over the arguments. If both are null, selectedItems stays
        // null and the progress maximum is never set.
        if (bundle == null) {
            bundle = getArguments();
        }
        if (bundle != null) {
            this.selectedItems = bundle.getParcelableArrayList("action_key");
        }
        ArrayList list = this.selectedItems;
        if (list != null) {
            // One progress step per item, so a delete of 5 songs gives a maximum of 5.
            this.progressBar.setMax(list.size());
        }
        Button button = (Button) this.dialog.findViewById(R.id.buttonCancel);
        button.setTextColor(themeColors.getTextColor());
        button.setCompoundDrawablesRelative(ActivityUtils.getTintedDrawable(this.activity, R.drawable.ic_button_cancel, themeColors.getTextColor()), null, null, null);
        button.setOnClickListener(new ClickListener(7, this));
        // A new pool runs the single DeleteTask off the main thread. The shutdown call right after
        // it accepts no more tasks but lets this one finish.
        ExecutorService newCachedThreadPool = Executors.newCachedThreadPool();
        newCachedThreadPool.execute(new DeleteTask(this, 0));
        newCachedThreadPool.shutdown();
        return this.dialog;
    }

    /**
     * Deletes the file at path on a memory card through the folder the user granted; uri is the
     * song's MediaStore uri. False when it is out of reach or the delete fails.
     */
    public final boolean deleteDocument(Uri uri, String path) {
        DocumentFile document;
        // Returns false for a null uri, a path outside the card's root, or a document that
        // cannot be resolved.
        if (uri == null || path == null) {
            return false;
        }
        // The path must begin with the card root that was found. For example, a root of
        // /storage/CARD and a path of /storage/CARD/Music/a.mp3 pass this check, and only then is
        // the document looked up under that root.
        String rootPath = DocumentResolver.findStorageRoot(this.activity, path);
        if (rootPath == null || !path.startsWith(rootPath) || (document = DocumentResolver.resolveDocument(this.activity, rootPath, path)) == null) {
            return false;
        }
        try {
            // Any exception from the provider, such as a missing file, becomes false and does not
            // reach the caller.
            return DocumentsContract.deleteDocument(this.activity.getContentResolver(), document.getUri());
        } catch (Exception ignored) {
            return false;
        }
    }
}
