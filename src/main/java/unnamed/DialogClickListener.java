/*
 * Handles clicks for a DialogOwner in one of two modes fixed at construction. Mode 0 builds a
 * bottom sheet for restoring a playlist backup. It tints the title, empty text and buttons with
 * the theme's text color and shows a waiting state. It then hands the dialog state to a task on a
 * worker thread, and shows and sizes the sheet. Every other mode passes the owner's current
 * position to the folder fragment's select, unless the shared PlaylistState reports busy. The
 * RestoreDialogState built here is the one holder that both button listeners and the worker task
 * receive.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cytatia.mediaplayer.music.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * Fixed per instance: 0 selects the restore dialog path, and any other value selects the
     * select-position path.
     */
    public final int mode;
    public final unnamed.DialogOwner owner;

    public DialogClickListener(unnamed.DialogOwner dialogOwner, int i) {
        this.mode = i;
        this.owner = dialogOwner;
    }

    @Override
    public final void onClick(View view) {
        final PlaylistState state;
        int i = this.mode;
        DialogOwner owner = this.owner;
        switch (i) {
            case 0:
                state = owner.state;
                Context context = (Context) state.context;

                // One holder keeps the dialog, its views, the item list and the listener, so the
                // Cancel and Ok listeners and the worker task all act on the same objects.
                RestoreDialogState restoreDialogState = new RestoreDialogState();
                restoreDialogState.items = new ArrayList();
                restoreDialogState.context = context;
                restoreDialogState.listener = new RestoreListener(0, state);

                Context context2 = (Context) restoreDialogState.context;

                // The no-title feature must be requested before setContentView, because Android
                // rejects requestWindowFeature once content has been added.
                restoreDialogState.dialog = new BottomSheetDialog(context2, R.style.BottomSheetDialogTheme);
                ((BottomSheetDialog) restoreDialogState.dialog).requestWindowFeature(Window.FEATURE_NO_TITLE); // No Title
                ((BottomSheetDialog) restoreDialogState.dialog).setContentView(R.layout.dialog_restore_playlist_backup);
                ((BottomSheetDialog) restoreDialogState.dialog).setCancelable(true);


                // One text color is read once and then tints the title, the empty text, both
                // button labels and both button icons, so they all match the theme.
                int colorText = ThemeColors.getInstance(context2).getTextColor();

                TextView actionBarTitle = ((BottomSheetDialog) restoreDialogState.dialog).findViewById(R.id.textViewTitle);
                actionBarTitle.setTextColor(colorText);
                actionBarTitle.setText(R.string.restore_playlist_backup);

                ImageView imageBG = ((BottomSheetDialog) restoreDialogState.dialog).findViewById(R.id.imageBG);
                new AppStateHolder(context2, imageBG, 0).applyBackground();

                restoreDialogState.recyclerView = ((BottomSheetDialog) restoreDialogState.dialog).findViewById(R.id.recyclerViewBackup);
                restoreDialogState.emptyText = ((BottomSheetDialog) restoreDialogState.dialog).findViewById(R.id.text_empty);
                restoreDialogState.progressBar = ((BottomSheetDialog) restoreDialogState.dialog).findViewById(R.id.progressBar);
                ((TextView) restoreDialogState.emptyText).setTextColor(colorText);

                RecyclerView recyclerView = ((RecyclerView) restoreDialogState.recyclerView);
                // A vertical, non-reversed list that holds the backup entries.
                recyclerView.setLayoutManager(new LinearLayoutManager(context2, LinearLayoutManager.VERTICAL, false));

                // Both buttons use DialogButtonListener with the same state: kind 0 is wired to
                // Cancel and kind 1 to Ok.
                restoreDialogState.cancelButton = ((BottomSheetDialog) restoreDialogState.dialog).findViewById(R.id.buttonCancel);
                ((Button) restoreDialogState.cancelButton).setTextColor(colorText);
                ((Button) restoreDialogState.cancelButton).setCompoundDrawablesRelative(ActivityUtils.getTintedDrawable(context2, R.drawable.ic_button_cancel, colorText), null, null, null);
                ((Button) restoreDialogState.cancelButton).setOnClickListener(new DialogButtonListener(restoreDialogState, 0));

                restoreDialogState.okButton = ((BottomSheetDialog) restoreDialogState.dialog).findViewById(R.id.buttonOk);
                ((Button) restoreDialogState.okButton).setTextColor(colorText);
                ((Button) restoreDialogState.okButton).setCompoundDrawablesRelative(ActivityUtils.getTintedDrawable(context2, R.drawable.ic_button_replace, colorText), null, null, null);
                ((Button) restoreDialogState.okButton).setText(R.string.restore);
                ((Button) restoreDialogState.okButton).setOnClickListener(new DialogButtonListener(restoreDialogState, 1));

                // Start in a waiting state before any items exist: the list is hidden, the empty
                // text shows the please-wait message and the progress bar is visible.
                recyclerView = ((RecyclerView) restoreDialogState.recyclerView);
                recyclerView.setVisibility(View.GONE);
                ((TextView) restoreDialogState.emptyText).setText(R.string.please_wait);
                ((TextView) restoreDialogState.emptyText).setVisibility(View.VISIBLE);
                ((ProgressBar) restoreDialogState.progressBar).setVisibility(View.VISIBLE);
                ((Button) restoreDialogState.cancelButton).setText(R.string.cancel);
                ((Button) restoreDialogState.okButton).setVisibility(View.VISIBLE);

                restoreDialogState.setLoading(false);

                // A single-thread executor runs the task off the main thread. Calling shutdown
                // right after execute still lets the queued task run, and then lets the thread
                // end, so no executor is kept around.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new TaskRunnable2(19, restoreDialogState));
                executor.shutdown();


                // show dialog

                ((BottomSheetDialog) restoreDialogState.dialog).show();
                // Sizing happens after show, once the sheet's design_bottom_sheet container is in
                // the window. The null checks skip sizing when it is not found.
                BottomSheetDialog bottomSheetDialog = ((BottomSheetDialog) restoreDialogState.dialog);
                if (bottomSheetDialog != null) {
                    Context mContext = bottomSheetDialog.getContext();
                    FrameLayout bottomSheet =
                            (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                    if (bottomSheet != null) {
                        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                        // In landscape the sheet fills the height. In portrait it uses the shorter
                        // screen side, e.g. a 1080x2340 pixel screen gives a sheet 1080 pixels
                        // tall.
                        if (mContext.getResources().getConfiguration().orientation
                                == Configuration.ORIENTATION_LANDSCAPE) {
                            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        } else {
                            DisplayMetrics displaymetrics = mContext.getResources().getDisplayMetrics();
                            layoutParams.height =
                                    Math.min(
                                            displaymetrics.heightPixels,
                                            displaymetrics.widthPixels);
                        }
                        layoutParams.width = ActivityUtils.getDialogWidth(mContext);
                        bottomSheet.setLayoutParams(layoutParams);
                        // Forcing EXPANDED opens the sheet at its full size rather than at the
                        // peek height.
                        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
                break;
            // Any mode other than 0.
            default:
                state = owner.state;
                // Clicks are ignored while the state is busy. A negative position means nothing is
                // current, so nothing is selected.
                if (!state.isBusy()) {
                    int position = owner.currentPosition();
                    if (position >= 0) {
                        ((FolderFragment) state.folder).select(position);
                    }
                }
                break;
        }
    }
}
