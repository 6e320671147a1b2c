/*
 * Routes a back press to the screen that owns the pressed listener: the listener's type picks a
 * case, its owner is cast to that screen's class, and the case either handles the press inside the
 * screen or closes it. Several cases work in two steps, where a first press undoes a passing state
 * such as selection mode, an open menu fragment or web history, and only a press with no such
 * state left finishes or dismisses the host. A type paired with an owner of another class makes
 * the cast throw ClassCastException.
 */
package unnamed;

import android.app.Activity;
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
 * The back-press handling of each host screen. A ToolbarMenuListener registered with the host's
 * OnBackPressedDispatcher runs onBackPressed, and its type selects the host.
 */
public final class ActivityTaskDispatcher
{
    /**
     * Returns nothing, so whether a press was handled shows only in whether the host stays open.
     */
    public static void onBackPressed(final ToolbarMenuListener tag) {
                    switch (tag.type) {
                        case 0: {
                            final ChangeBackgroundActivity changeBackgroundActivity = (ChangeBackgroundActivity)tag.owner;
                            final int stateNone = ChangeBackgroundActivity.STATE_NONE;
                            // Closes through the screen's own finishWithResult instead of a plain
                            // finish.
                            changeBackgroundActivity.finishWithResult();
                            break;
                        }
                        case 1: {
                            // While a cut is being saved, back is ignored.
                            if (((CutRingtoneActivity)tag.owner).isSaving) {
                                break;
                            }
                            ((CutRingtoneActivity)tag.owner).finish();
                            break;
                        }
                        case 2: {
                            final DefaultActivity defaultActivity = (DefaultActivity)tag.owner;
                            // The current tab fragment gets the press first, and a false return
                            // keeps the activity open. With no current fragment the press goes
                            // straight to the closing logic below.
                            final TabFragment fragment = defaultActivity.getCurrentFragment();
                            if (fragment != null && !fragment.onBackPressed()) {
                                break;
                            }
                            // Before closing, if nothing is playing but the media service still
                            // runs, a PlayerActionTask with action 7 is posted to the
                            // PlaybackManager. While the queue is playing, no task is posted and
                            // the activity just finishes.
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
                        case 4: {
                            final PlayQueueDialogFragment playQueueDialogFragment = (PlayQueueDialogFragment)tag.owner;
                            // A press in selection mode only leaves selection; a second press
                            // dismisses the queue sheet.
                            if (playQueueDialogFragment.adapter.isSelectionMode()) {
                                playQueueDialogFragment.exitSelectionMode();
                                break;
                            }
                            playQueueDialogFragment.dismiss();
                            break;
                        }
                        case 5: {
                            final Activity imageCropActivity = (ImageCropActivity)tag.owner;
                            // Result code 0 is Activity.RESULT_CANCELED, so the caller sees the
                            // crop as cancelled.
                            imageCropActivity.setResult(0);
                            imageCropActivity.finish();
                            break;
                        }
                        case 6: {
                            final PlayListActivity playListActivity = (PlayListActivity)tag.owner;
                            // The same two-step back as the queue sheet: selection first, then the
                            // screen.
                            if (playListActivity.adapter.isSelectionMode()) {
                                playListActivity.exitSelectionMode();
                                break;
                            }
                            playListActivity.finish();
                            // Called right after finish so the closing uses the anim_enter and
                            // anim_exit pair instead of the default transition.
                            playListActivity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                            break;
                        }
                        case 7: {
                            final PremiumActivity premiumActivity = (PremiumActivity)tag.owner;
                            // Premium state is announced through notifyPremiumUpdate before the
                            // screen closes, on every back press.
                            premiumActivity.notifyPremiumUpdate();
                            premiumActivity.finish();
                            break;
                        }
                        case 8: {
                            final SearchActivity searchActivity = (SearchActivity)tag.owner;
                            final int defaultMode = SearchActivity.DEFAULT_MODE;
                            // When the fragment tagged "fragment_Menu" is a CheckMenuFragment,
                            // back restores the main search views instead of leaving. Any other
                            // fragment, or none under that tag, lets the screen finish.
                            if (searchActivity.getSupportFragmentManager().findFragmentByTag("fragment_Menu") instanceof CheckMenuFragment) {
                                searchActivity.restoreMainViews();
                                break;
                            }
                            searchActivity.finish();
                            break;
                        }
                        case 9: {
                            final SongOfListActivity songOfListActivity = (SongOfListActivity)tag.owner;
                            // In selection mode, back switches to the play view rather than
                            // closing the list.
                            if (songOfListActivity.adapter.isSelectionMode()) {
                                songOfListActivity.showPlayView();
                                break;
                            }
                            songOfListActivity.finish();
                            break;
                        }
                        case 10: {
                            final SplashActivity splashActivity = (SplashActivity)tag.owner;
                            // adShown is set to true, then the countdown is cancelled before
                            // finishing so its callbacks cannot run after the screen closes. The
                            // field is nulled so a later check finds no timer.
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
                            // This screen leaves only through saveAndFinish, never a plain finish.
                            themesActivity.saveAndFinish();
                            break;
                        }
                        default: {
                            // Every type without its own case lands here and is treated as the
                            // lyrics web screen. Back first walks the WebView history, and only
                            // when there is no page to go back to does the screen close with null
                            // lyrics.
                            final WebSearchLyricsActivity webSearchLyricsActivity = (WebSearchLyricsActivity)tag.owner;
                            if (webSearchLyricsActivity.webView.canGoBack()) {
                                webSearchLyricsActivity.webView.goBack();
                                break;
                            }
                            webSearchLyricsActivity.finishWithLyrics(null);
                            break;
                        }
                    }
    }
}
