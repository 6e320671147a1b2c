package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The "restore playlist backup" dialog of the Playlists tab (built by DialogClickListener): it
 * lists the backups (TaskRunnable2 kind 19, newest first, the newest picked), and "restore"
 * restores the picked one in the background (TaskRunnable kind 2); DispatchTask2 kind 1 reports.
 */
public final class RestoreDialogState {
    public ArrayList items;
    public Object context;
    public RestoreListener listener;
    public Object dialog;
    public Object recyclerView;
    public Object emptyText;
    public Object progressBar;
    public Object cancelButton;
    public Object okButton;
    /** The picked backup's row. */
    public int selected;

    /** While a restore runs, the dialog cannot be closed and its buttons wait. */
    public final void setLoading(boolean restoring) {
        ((Dialog) dialog).setCancelable(!restoring);
        ((Button) okButton).setEnabled(!restoring && items != null && !items.isEmpty());
        ((Button) cancelButton).setEnabled(!restoring);
    }

    /** Shows the loaded backups, or "no backup" when there are none. */
    public final void showBackupList() {
        RecyclerView list = (RecyclerView) recyclerView;
        TextView empty = (TextView) emptyText;
        selected = 0;
        if (items == null || items.isEmpty()) {
            list.setVisibility(View.GONE);
            empty.setText(com.cytatia.mediaplayer.music.R.string.no_backup);
            empty.setVisibility(View.VISIBLE);
            ((Button) okButton).setVisibility(View.GONE);
        } else {
            list.setAdapter(new BackupAdapter(this));
            list.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }
        ((ProgressBar) progressBar).setVisibility(View.GONE);
        setLoading(false);
    }

    /** Restores the picked backup in the background. */
    public final void restoreSelected() {
        if (items == null || selected < 0 || selected >= items.size()) return;
        File file = ((BackupEntry) items.get(selected)).file;
        ((ProgressBar) progressBar).setVisibility(View.VISIBLE);
        setLoading(true);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new TaskRunnable(2, this, file));
        executor.shutdown();
    }

    /** After a failed restore the dialog stays, ready to try again or cancel. */
    public final void finish() {
        Dialog shown = (Dialog) dialog;
        if (shown != null && shown.isShowing()) {
            ((ProgressBar) progressBar).setVisibility(View.GONE);
            setLoading(false);
        }
    }
}
