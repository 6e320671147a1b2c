/*
 * Runnable that carries a kind code, a target object and one boolean; run() casts the target to
 * the type that kind expects and performs one completion step. The steps are finishing a playlist
 * restore, reloading a library list and posting it to the UI thread, closing the tag editor,
 * syncing the media store, or continuing the splash screen. The boolean means success, force or
 * prepared depending on the branch. A kind paired with a target of another type fails with
 * ClassCastException at the cast.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.SplashActivity;

import java.util.ArrayList;

public final class DispatchTask2 implements Runnable {
    /**
     * Selects the branch in run(): 1 through 9 each have their own case, and every other value,
     * including 0, runs the splash-screen default branch.
     */
    public final int kind;
    /**
     * Cast in run() to the type that kind requires, for example RestoreDialogState for 1 or
     * MediaStoreSync for 9.
     */
    public final Object target;
    public final boolean flag;

    /**
     * Arguments come in the order target, flag, kind, unlike the field order, so new
     * DispatchTask2(fragment, true, 2) reloads albums with success true.
     */
    public DispatchTask2(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                RestoreDialogState downloadSong = (RestoreDialogState) target;
                boolean success = flag;
                // The restore listener is optional; with none, no toast or update broadcast
                // happens, but the dialog handling below still runs.
                RestoreListener restoreResult = (RestoreListener) downloadSong.listener;
                if (restoreResult != null) {
                    Context context = (Context) ((PlaylistState) restoreResult.host).context;
                    Toast.makeText(context, success ? R.string.restore_success : R.string.restore_failed, 0).show();
                    if (success) {
                        FolderFragment.notifyUpdated();
                        ActionLogger.send(context, "action_notify_changer_playlists");
                    }
                }
                // On success with a dialog, cancelling it and breaking skips finish(); a failure,
                // or success with no dialog, reaches finish() instead. So success true with a null
                // dialog still calls finish().
                if (success) {
                    Dialog progressDialog = (Dialog) downloadSong.dialog;
                    if (progressDialog != null) {
                        progressDialog.cancel();
                        break;
                    }
                }
                downloadSong.finish();
                break;
            }
            case 2: {
                PlaylistFragment playlistFragment = (PlaylistFragment) target;
                boolean success = flag;
                // Album reload: the list is loaded on whatever thread runs this task, and only the
                // ListUpdateTask (mode 0) is posted to the activity's UI thread. Without a host
                // context nothing is loaded.
                Context context = playlistFragment.getHostContext();
                if (context != null) {
                    ArrayList localList = LibraryLoader.loadAlbums(context.getApplicationContext());
                    // destroyed is checked after the load, so a fragment torn down during it gets
                    // no update; a null list is dropped here too.
                    if (!playlistFragment.destroyed && localList != null) {
                        Activity activity = playlistFragment.getDefaultActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new ListUpdateTask(playlistFragment, localList, success, 0));
                        }
                    }
                }
                break;
            }
            case 3: {
                TrackFragment trackFragment = (TrackFragment) target;
                boolean success = flag;
                Context context = trackFragment.getHostContext();
                if (context != null) {
                    ArrayList localList = LibraryLoader.loadArtists(context.getApplicationContext());
                    if (!trackFragment.destroyed && localList != null) {
                        Activity activity = trackFragment.getDefaultActivity();
                        // Artists (mode 1) also need trackAdapter to exist before the update is
                        // posted.
                        if (activity != null && trackFragment.trackAdapter != null) {
                            activity.runOnUiThread(new ListUpdateTask(trackFragment, localList, success, 1));
                        }
                    }
                }
                break;
            }
            case 4: {
                EditTagFragment editTagFragment = (EditTagFragment) target;
                if (flag) {
                    editTagFragment.showCannotEditToast();
                } else if (editTagFragment.getContext() != null) {
                    // The song lists, the queue and the player screens reload the song's tags.
                    ActionLogger.send(editTagFragment.getContext(), "action_edit_tag");
                }
                // Dismissal is skipped once the host has saved its state; a fragment without a
                // host counts as not saved.
                if (!editTagFragment.isStateSaved()) {
                    editTagFragment.dismiss();
                }
                break;
            }
            case 5: {
                AlbumFragment albumFragment = (AlbumFragment) target;
                boolean success = flag;
                // The lock on the fragment covers reading filter, the folder load and the posting,
                // so another block synchronized on the same fragment cannot run in between.
                synchronized (albumFragment) {
                    Context context = albumFragment.getHostContext();
                    if (context != null) {
                        ArrayList localList = LibraryLoader.loadFolder(context.getApplicationContext(), albumFragment.filter);
                        if (!albumFragment.destroyed && localList != null) {
                            Activity activity = albumFragment.getDefaultActivity();
                            if (activity != null) {
                                activity.runOnUiThread(new ListUpdateTask(albumFragment, localList, success, 2));
                            }
                        }
                    }
                }
                break;
            }
            case 6: {
                TrackListFragment trackListFragment = (TrackListFragment) target;
                boolean success = flag;
                Context context = trackListFragment.getHostContext();
                if (context != null) {
                    ArrayList localList = LibraryLoader.loadGenres(context.getApplicationContext());
                    if (!trackListFragment.destroyed && localList != null) {
                        Activity activity = trackListFragment.getDefaultActivity();
                        // Genres use mode 3 and also need the fragment's adapter.
                        if (activity != null && trackListFragment.adapter != null) {
                            activity.runOnUiThread(new ListUpdateTask(trackListFragment, localList, success, 3));
                        }
                    }
                }
                break;
            }
            case 7: {
                FolderFragment folderFragment = (FolderFragment) target;
                boolean success = flag;
                Context context = folderFragment.getHostContext();
                if (context != null) {
                    // Playlists load with the host context itself rather than the application
                    // context, and the list is not null-checked, so a null result reaches
                    // ListUpdateTask with mode 4.
                    ArrayList localList = LibraryLoader.loadPlaylists(context);
                    if (!folderFragment.destroyed) {
                        Activity activity = folderFragment.getDefaultActivity();
                        if (activity != null && folderFragment.adapter != null) {
                            activity.runOnUiThread(new ListUpdateTask(folderFragment, localList, success, 4));
                        }
                    }
                }
                break;
            }
            case 8: {
                TrackListFragment2 trackListFragment2 = (TrackListFragment2) target;
                boolean success = flag;
                Context context = trackListFragment2.getHostContext();
                if (context != null) {
                    // Songs (mode 5) likewise pass the list on without a null check.
                    ArrayList localList = LibraryLoader.loadSongs(context.getApplicationContext());
                    if (!trackListFragment2.destroyed) {
                        Activity activity = trackListFragment2.getDefaultActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new ListUpdateTask(trackListFragment2, localList, success, 5));
                        }
                    }
                }
                break;
            }
            case 9: {
                MediaStoreSync service = (MediaStoreSync) target;
                boolean force = flag;
                try {
                    // Any Exception from the sync is recorded and swallowed, and runPendingSync()
                    // runs in finally whether or not the sync threw.
                    service.syncMediaStore(force);
                } catch (Exception e) {
                    CrashlyticsWrapper.getInstance().recordException(e);
                } finally {
                    service.runPendingSync();
                }
                break;
            }
            default: {
                com.cytatia.mediaplayer.music.activity.SplashActivity splashActivity = (com.cytatia.mediaplayer.music.activity.SplashActivity) target;
                boolean prepared = flag;
                int state = SplashActivity.DEFAULT_STATE;
                // Nothing happens if the activity is no longer active.
                if (splashActivity.isActive()) {
                    if (prepared) {
                        // The timer is stored on the activity before start(), so the field refers
                        // to the running instance.
                        SplashTimer costumCountDownTimer = new SplashTimer(splashActivity);
                        splashActivity.countDownTimer = costumCountDownTimer;
                        costumCountDownTimer.start();
                    } else {
                        // 8 is View.GONE. Without prepared state, the progress bar is hidden,
                        // adShown is set and the storage permission request starts instead of the
                        // countdown.
                        splashActivity.progressBar.setVisibility(View.GONE);
                        splashActivity.adShown = true;
                        splashActivity.requestPermission();
                    }
                }
                break;
            }
        }
    }
}
