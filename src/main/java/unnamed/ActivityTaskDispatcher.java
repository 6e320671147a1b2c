package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.ServiceMediaPlayer;
import com.cytatia.mediaplayer.music.activity.ChangeBackgroundActivity;
import com.cytatia.mediaplayer.music.activity.DefaultActivity;
import com.cytatia.mediaplayer.music.activity.ImageCropActivity;
import com.cytatia.mediaplayer.music.activity.PlayListActivity;
import com.cytatia.mediaplayer.music.activity.SearchActivity;
import com.cytatia.mediaplayer.music.activity.SongOfListActivity;
import com.cytatia.mediaplayer.music.activity.SplashActivity;
import com.cytatia.mediaplayer.music.activity.ThemesActivity;
import com.cytatia.mediaplayer.music.activity.WebSearchLyricsActivity;
import com.cytatia.mediaplayer.music.cutsong.CutRingtoneActivity;
import com.cytatia.mediaplayer.music.fragment.PlayQueueDialogFragment;
import com.cytatia.versionpremium.PremiumActivity;

/**
 * A back-press input. processFinishTask completes a pending back gesture by running the handler
 * that the dispatcher state selects.
 */
public abstract class ActivityTaskDispatcher
{
    public BufferHolder dispatcher;
    public boolean dispatching;
    
    /**
     * No-op hook for subclasses.
     */
    public void onDispatchChanged(final boolean b) {
    }
    
    public final void processFinishTask() {
        final BufferHolder dispatcher = this.dispatcher;
        if (dispatcher != null) {
            // Attaches to the dispatcher first when no dispatch is in progress.
            if (!this.dispatching) {
                dispatcher.attach(this, null);
            }
            final BackEventState state = (BackEventState)dispatcher.state;
            final MultiCallback host = (MultiCallback)dispatcher.host;
            state.getClass();
            // Acts only when this input is the active one and the pending type is -1. Otherwise it
            // only clears dispatching.
            if (this.equals(state.activeInput) && -1 == state.pendingType) {
                BackHandlerEntry entry = state.pendingHandler;
                // With no pending handler, the one found for -1 is used.
                if (entry == null) {
                    entry = state.findHandler(-1);
                }
                // Pending state is cleared before any handler runs, so a handler that starts
                // another dispatch sees a clean state.
                state.pendingHandler = null;
                state.pendingType = 0;
                state.activeInput = null;
                // With no handler at all, the host's fallback runs instead.
                if (entry == null) {
                    ((BackDispatcherHost)host.target).fallback.run();
                } else {
                    final BackPressCallback tag = entry.callback;
                    // The callback type selects the owner's class. Each case casts owner to that
                    // class, so type and owner must match or the cast throws.
                    switch (tag.type) {
                        case 0: {
                            final ChangeBackgroundActivity changeBackgroundActivity = (ChangeBackgroundActivity)tag.owner;
                            final int stateNone = ChangeBackgroundActivity.STATE_NONE;
                            changeBackgroundActivity.finishWithResult();
                            break;
                        }
                        case 1: {
                            // While the activity is busy, back is ignored.
                            if (((CutRingtoneActivity)tag.owner).busy) {
                                break;
                            }
                            ((CutRingtoneActivity)tag.owner).finish();
                            break;
                        }
                        case 2: {
                            final DefaultActivity defaultActivity = (DefaultActivity)tag.owner;
                            final int resultCode = DefaultActivity.resultCode;
                            final BackAwareFragment fragment = defaultActivity.getCurrentFragment();
                            // The current fragment can veto closing.
                            if (fragment != null && !fragment.canClose()) {
                                break;
                            }
                            // Before finishing, posts a player action when nothing is playing but
                            // the service is still running.
                            if (!QueueManager.getInstance(defaultActivity).playing && ServiceMediaPlayer.serviceRunning) {
                                final PlaybackManager playbackManager = PlaybackManager.getInstance(defaultActivity);
                                playbackManager.getClass();
                                if (ServiceMediaPlayer.serviceRunning) {
                                    playbackManager.post(new PlayerActionTask(playbackManager, 7));
                                }
                            }
                            defaultActivity.finish();
                            break;
                        }
                        case 3: {
                            final ScreenManager screenManager = (ScreenManager)tag.owner;
                            // Pending transactions are executed before its callback state is
                            // inspected.
                            screenManager.executePending(true);
                            if (screenManager.backCallback.dispatching) {
                                screenManager.popBackStack();
                                break;
                            }
                            // When its own callback is not dispatching, back goes to the host's
                            // dispatcher instead of popping.
                            screenManager.host.getDispatcher().dispatchBack();
                            break;
                        }
                        case 4: {
                            final PlayQueueDialogFragment playQueueDialogFragment = (PlayQueueDialogFragment)tag.owner;
                            // In selection mode, back leaves selection rather than dismissing the
                            // sheet.
                            if (playQueueDialogFragment.adapter.inSelectionMode()) {
                                playQueueDialogFragment.exitSelectionMode();
                                break;
                            }
                            final Dialog menu = playQueueDialogFragment.dialog;
                            if (menu instanceof SheetDialog) {
                                final SheetDialog sheetDialog = (SheetDialog)menu;
                                if (sheetDialog.behavior == null) {
                                    sheetDialog.ensureBehavior();
                                }
                                final boolean dismissAnimated = sheetDialog.behavior.dismissAnimated;
                            }
                            playQueueDialogFragment.dismissDialog(false, false);
                            break;
                        }
                        case 5: {
                            final Activity imageCropActivity = (ImageCropActivity)tag.owner;
                            // Result code 0 is Activity.RESULT_CANCELED.
                            imageCropActivity.setResult(0);
                            imageCropActivity.finish();
                            break;
                        }
                        case 6: {
                            final PlayListActivity playListActivity = (PlayListActivity)tag.owner;
                            if (playListActivity.adapter.isSelectionMode()) {
                                playListActivity.exitSelectionMode();
                                break;
                            }
                            playListActivity.finish();
                            // The transition is set right after finish so that it applies to this
                            // exit.
                            playListActivity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                            break;
                        }
                        case 7: {
                            final PremiumActivity premiumActivity = (PremiumActivity)tag.owner;
                            final int defaultValue = PremiumActivity.defaultValue;
                            premiumActivity.notifyPremiumUpdate();
                            premiumActivity.finish();
                            break;
                        }
                        case 8: {
                            final SearchActivity searchActivity = (SearchActivity)tag.owner;
                            final int defaultMode = SearchActivity.DEFAULT_MODE;
                            // An open CheckMenuFragment under "fragment_Menu" is closed by
                            // restoring the main views instead of finishing.
                            if (searchActivity.fragmentManager().findByTag("fragment_Menu") instanceof CheckMenuFragment) {
                                searchActivity.restoreMainViews();
                                break;
                            }
                            searchActivity.finish();
                            break;
                        }
                        case 9: {
                            final SongOfListActivity songOfListActivity = (SongOfListActivity)tag.owner;
                            if (songOfListActivity.adapter.isSelectionMode()) {
                                // In selection mode, back shows the play view instead of
                                // finishing.
                                songOfListActivity.showPlayView();
                                break;
                            }
                            songOfListActivity.finish();
                            break;
                        }
                        case 10: {
                            final SplashActivity splashActivity = (SplashActivity)tag.owner;
                            // The timer is marked shown and cancelled before finish, so the
                            // countdown cannot fire afterwards.
                            splashActivity.adShown = true;
                            final CountDownTimer countDownTimer = splashActivity.countDownTimer;
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                splashActivity.countDownTimer = null;
                            }
                            splashActivity.finish();
                            break;
                        }
                        case 11: {
                            final ThemesActivity themesActivity = (ThemesActivity)tag.owner;
                            final int backgroundNone = ThemesActivity.BACKGROUND_NONE;
                            themesActivity.saveAndFinish();
                            break;
                        }
                        default: {
                            final WebSearchLyricsActivity webSearchLyricsActivity = (WebSearchLyricsActivity)tag.owner;
                            // Web history is walked back before the activity closes.
                            if (webSearchLyricsActivity.webView.canGoBack()) {
                                webSearchLyricsActivity.webView.goBack();
                                break;
                            }
                            // Closes with no lyrics.
                            webSearchLyricsActivity.finishWithLyrics(null);
                            break;
                        }
                    }
                }
                // After any handler or the fallback, the state flow is set back to BackState.NONE.
                final kotlinx.coroutines.flow.d flow = state.stateFlow;
                final BackState loading = BackState.NONE;
                flow.getClass();
                flow.c(null, loading);
            }
            // Cleared on every path that has a dispatcher.
            this.dispatching = false;
            return;
        }
        // Without a dispatcher, this only reports the error and leaves dispatching unchanged.
        ErrorReporter2.report("This input is not added to any dispatcher.");
    }
}
