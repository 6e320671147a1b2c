package unnamed;

import android.app.Dialog;
import android.content.Context;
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

import androidx.fragment.app.FragmentActivity;

import com.cytatia.mediaplayer.music.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeleteActionDialogFragment extends BaseFragment {

    public boolean done;
    public SheetDialog dialog;
    public TextView messageView;
    public ProgressBar progressBar;
    public FragmentActivity activity;
    public ArrayList selectedItems;

    public String resultKey;
    public final ResultLauncher resultLauncher;

    public DeleteActionDialogFragment() {
        ResultContract contract = new ResultContract(2);
        ResultCallback4 callback = new ResultCallback4(this);
        resultLauncher = (ResultLauncher) registerForResult(callback, contract);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Dialog dialog = this.currentDialog;
        if (dialog != null) {
            dialog.setOnShowListener(new BottomSheetShowListener(this, 1));
        }
        // Returns no view; the dialog content is set in onCreateDialog.
        return null;
    }

    @Override
    public final void onDestroy() {
        this.done = true;
        ActionLogger.send(this.activity, "action_result_delete");
        this.called = true;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Saves the selection under the same key that is read back in onCreateDialog, so it
        // survives recreation.
        bundle.putParcelableArrayList("action_key", this.selectedItems);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        FragmentActivity hostActivity = getHostActivity();
        this.activity = hostActivity;
        this.dialog = new SheetDialog(this.activity, R.style.BottomSheetDialogTheme);
        this.dialog.requestWindowFeature(1);
        // Not cancelable, so back presses and outside taps do not close the sheet while deletion
        // runs.
        this.dialog.setCancelable(false);
        this.dialog.setContentView(R.layout.dialog_delete);
        ImageView imageView = (ImageView) this.dialog.findViewById(R.id.imageBG);
        ThemeColors themeColors = ThemeColors.getInstance(hostActivity);
        new AppStateHolder(hostActivity, imageView, 0).applyBackground();
        TextView textView = (TextView) this.dialog.findViewById(R.id.textViewTitle);
        textView.setTextColor(themeColors.getTextColor());
        textView.setText(getResourceString(R.string.please_wait));
        TextView textView2 = (TextView) this.dialog.findViewById(R.id.textViewMessger);
        this.messageView = textView2;
        textView2.setTextColor(themeColors.getTextColor());
        this.progressBar = (ProgressBar) this.dialog.findViewById(R.id.progressBarDelete);
        // Saved state wins. Arguments are read only when there is no saved bundle, that is, on
        // first creation.
        if (bundle == null) {
            bundle = this.arguments;
        }
        if (bundle != null) {
            this.selectedItems = bundle.getParcelableArrayList("action_key");
        }
        ArrayList list = this.selectedItems;
        // Progress max equals the number of selected items. With no list, the default max stays.
        if (list != null) {
            this.progressBar.setMax(list.size());
        }
        Button button = (Button) this.dialog.findViewById(R.id.buttonCancel);
        button.setTextColor(themeColors.getTextColor());
        button.setCompoundDrawablesRelative(ActivityUtils.getTintedDrawable(this.activity, R.drawable.ic_button_cancel, themeColors.getTextColor()), null, null, null);
        button.setOnClickListener(new ClickListener(7, this));
        // Runs one task on a fresh cached pool. shutdown lets that task finish and then frees the
        // thread. This happens on every dialog creation, including after recreation.
        ExecutorService newCachedThreadPool = Executors.newCachedThreadPool();
        newCachedThreadPool.execute(new DeleteTask(this, 0));
        newCachedThreadPool.shutdown();
        return this.dialog;
    }

    public final boolean deleteDocument(Uri uri, String path) {
        ContextUriPair document;
        // Returns false for a null uri, a path outside the document root, or a document that
        // cannot be resolved.
        if (uri == null) {
            return false;
        }
        String rootPath = DocumentPath.getRootPath(this.activity, uri);
        if (rootPath == null || !path.startsWith(rootPath) || (document = DocumentResolver.resolve(this.activity, uri, path)) == null) {
            return false;
        }
        try {
            DocumentsContract.deleteDocument(((Context) document.context).getContentResolver(), (Uri) document.uri);
            return true;
        } catch (Exception ignored) {
            return true;
        }
    }
}
