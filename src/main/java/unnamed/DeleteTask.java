package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import com.cytatia.mediaplayer.music.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The work of the delete sheet (DeleteActionDialogFragment). Kind 0 (background) deletes its songs
 * one by one: the file (a file on a memory card through the granted folder), then the MediaStore
 * row. A memory-card file without a granted folder is kept. Kind 1 (UI) shows the progress; kind 2
 * (UI) at the end asks once for the memory card's folder when such files were kept (the delete
 * then runs again on them), else closes the sheet.
 */
public final class DeleteTask implements Runnable {
    public final DeleteActionDialogFragment fragment;
    public final int kind;
    public int count;
    public ArrayList<MediaItem> kept;

    public DeleteTask(DeleteActionDialogFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        DeleteActionDialogFragment fragment = this.fragment;
        FragmentActivity activity = fragment.activity;
        switch (kind) {
            case 0: {
                ArrayList items = fragment.selectedItems;
                ArrayList<MediaItem> kept = new ArrayList<>();
                for (int i = 0; items != null && i < items.size(); i++) {
                    if (fragment.done) return;
                    MediaItem song = (MediaItem) items.get(i);
                    String path = song.path != null ? song.path : MediaActions.getSongPath(activity, song.id);
                    Uri uri = MediaActions.getSongUri(song.id);
                    File file = path == null ? null : new File(path);
                    if (file != null && file.exists() && !file.delete() && isOnCard(path)
                            && !fragment.deleteDocument(uri, path)) {
                        kept.add(song);
                    } else {
                        try {
                            activity.getContentResolver().delete(uri, null, null);
                        } catch (Exception e) {
                            CrashlyticsWrapper.getInstance().recordException(e);
                        }
                    }
                    DeleteTask progress = new DeleteTask(fragment, 1);
                    progress.count = i + 1;
                    activity.runOnUiThread(progress);
                }
                DeleteTask end = new DeleteTask(fragment, 2);
                end.kept = kept;
                activity.runOnUiThread(end);
                break;
            }
            case 1:
                fragment.progressBar.setProgress(count);
                fragment.messageView.setText(count + " / " + fragment.progressBar.getMax());
                break;
            case 2:
                if (fragment.done) return;
                // The memory card's folder is asked for only once per sheet.
                if (!kept.isEmpty() && fragment.resultKey == null) {
                    fragment.resultKey = kept.get(0).path;
                    fragment.selectedItems = kept;
                    fragment.progressBar.setProgress(0);
                    fragment.progressBar.setMax(kept.size());
                    fragment.messageView.setText(R.string.sd_memory_card_rights);
                    fragment.resultLauncher.launch(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE));
                } else {
                    fragment.dismissAllowingStateLoss();
                }
                break;
        }
    }

    /** A file on a removable volume (not the primary shared storage). */
    public final boolean isOnCard(String path) {
        return DocumentResolver.findStorageRoot(fragment.activity, path) != null
                && !path.startsWith(Environment.getExternalStorageDirectory().getPath() + "/");
    }
}
