/*
 * Shows a small now-playing bar with title, artist, a play button and a spinning disc inside a
 * progress ring, all driven by the shared queue. syncWithPlaylist adds the fragment when the queue
 * has songs, refreshes it when it already exists, and removes it when the queue is empty.
 * updateViews reads title, artist, duration, position, play state and speed from the queue and
 * pushes them to the views, starting or pausing the disc rotation and the ring's delayed tick. The
 * lifecycle methods pause, cancel and restore these animations, and use the disc's destroyed flag
 * so that updateViews leaves a stopped disc alone.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.MyActivity;
import com.cytatia.mediaplayer.music.customview.ButtonImage;
import com.cytatia.mediaplayer.music.customview.DiscShellView;
import com.cytatia.mediaplayer.music.customview.DiscView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MiniControlFragment extends BaseFragment {

    /**
     * Because the flag is static, setting it forces one artwork reload in whichever instance
     * updates next, and that instance then clears it.
     */
    public static boolean forceRefresh = false;
    public TextView titleText, artistText;
    public ButtonImage playButton;
    public DiscShellView discShell;
    public DiscView disc;
    /**
     * Holds the id of the track whose artwork was last handled. Since it starts at 0, the first
     * update loads artwork unless the current id is also 0 and forceRefresh is unset.
     */
    public long lastTrackId = 0L;

    public static void syncWithPlaylist(MyActivity activity, boolean isAnimation) {
        if (!QueueManager.getInstance(activity).playlist.isEmpty()){
            FragmentManager manager = activity.getSupportFragmentManager();
            MiniControlFragment fragment = (MiniControlFragment) manager.findFragmentById(R.id.content_play_view);
            if (fragment == null){
                FragmentTransaction transaction = manager.beginTransaction();
                fragment = new MiniControlFragment();
                // Only the enter and exit animations are set; the pop animations are 0, meaning
                // none.
                if (isAnimation) {
                    transaction.setCustomAnimations(R.anim.fade_in_playlist, R.anim.fade_out, 0, 0);
                }
                transaction.add(R.id.content_play_view, fragment);
                transaction.commit();
            } else {
                // An existing bar is reused and only refreshed, so it is never added to the
                // container twice.
                fragment.updateViews();
            }
        } else {
            FragmentManager manager = activity.getSupportFragmentManager();
            MiniControlFragment fragment = (MiniControlFragment) manager.findFragmentById(R.id.content_play_view);
            if (fragment != null){
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_mini_control, container, false);
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Stops the ring's pending tick and pauses the rotation rather than cancelling it, so
        // onResume can continue from the current angle.
        discShell.visible = false;
        discShell.handler.removeCallbacks(discShell.tickRunnable);
        if (disc.spinning) {
            disc.spinning = false;
            Animator animator = disc.rotationAnimator;
            if (animator != null) {
                animator.pause();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The marks left by onStop are cleared, so the disc and its progress ring run again.
        disc.destroyed = false;
        discShell.detached = false;
        disc.restoreState();
        // updateViews rebuilds the play state from the queue, which resumes the paused rotation
        // when the queue is playing.
        updateViews();
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Marking the disc destroyed makes updateViews skip all disc animation until onResume
        // clears the mark.
        disc.destroyed = true;
        disc.cancelArmAnimation();
        Animator animator = disc.rotationAnimator;
        if (animator != null) {
            // The animator is cancelled and dropped, so the next play creates a new one that
            // starts at 0 degrees.
            animator.cancel();
            disc.rotationAnimator = null;
        }
        discShell.detached = true;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        int accentColor = ThemeColors.getInstance(getHostActivity()).getAccentColor();

        disc = view.findViewById(R.id.image_disc);
        discShell = view.findViewById(R.id.disc_shell_view);
        titleText = view.findViewById(R.id.textViewTitleMusic);
        artistText = view.findViewById(R.id.textViewNameArtist);
        playButton = view.findViewById(R.id.imageViewPlayMusic);
        // Each listener receives this fragment and a code: 0 for the whole bar, 1 for the play
        // button, and 2 to 4 for the list, next and back views.
        view.setOnClickListener(new MiniControlClickListener(this, 0));
        playButton.setOnClickListener(new MiniControlClickListener(this, 1));
        view.findViewById(R.id.imageViewListMusic).setOnClickListener(new MiniControlClickListener(this, 2));
        View view2 = view.findViewById(R.id.imageViewNextMusic);
        // The next and back views may be absent from the layout, hence the null checks.
        if (view2 != null){
            view2.setOnClickListener(new MiniControlClickListener(this, 3));
        }
        view2 = view.findViewById(R.id.imageViewBackMusic);
        if (view2 != null){
            view2.setOnClickListener(new MiniControlClickListener(this, 4));
        }
        titleText.setTextColor(accentColor);
        artistText.setTextColor(accentColor);
        playButton.setColorFilter(accentColor);
    }

    public void updateViews() {
        Context context = getHostContext();
        // Without a host context, nothing is updated.
        if (context != null){
            QueueManager queue = QueueManager.getInstance(context);
            titleText.setText(queue.getTitle());
            artistText.setText(queue.getArtist());

            discShell.setMax(queue.player.currentSong.duration);
            discShell.setProgress(queue.getPosition());

            if (queue.playing){
                float speed = queue.playbackSpeed;
                if (!disc.destroyed) {
                    // The disc keeps the play state it shows, so the arm animation runs only on the
                    // switch between paused and playing.
                    if (!disc.playing) {
                        disc.playing = true;
                        disc.cancelArmAnimation();
                        disc.post(new DiscViewTask(disc, 1));
                    }
                    // The rotation is restarted when it isn't spinning or the speed has changed. A
                    // speed change first discards the old animator, because its duration was fixed
                    // for the old speed.
                    if (!disc.spinning || disc.scaleFactor != speed) {
                        if (disc.scaleFactor != speed) {
                            Animator animator = disc.rotationAnimator;
                            if (animator != null) {
                                animator.cancel();
                                disc.rotationAnimator = null;
                            }
                        }
                        disc.scaleFactor = speed;
                        disc.spinning = true;
                        Animator animator = disc.rotationAnimator;
                        // Example: speed 1.0 gives (2.05 - 1.0) × 18000 = 18900 ms per turn, and
                        // speed 2.0 gives 900 ms. Speed must stay below 2.05, since a higher value
                        // gives a negative duration, which setDuration rejects.
                        if (animator == null) {
                            // a higher speed gives a shorter rotation period
                            (disc.rotationAnimator = ObjectAnimator.ofFloat(disc, "rotation", new float[]{0.0F, 360.0F}))
                                    .setDuration((int) ((2.05F - speed) * 18000.0F));
                            disc.rotationAnimator.setInterpolator(new LinearInterpolator());
                            disc.rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
                            disc.rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
                            disc.rotationAnimator.start();
                        } else {
                            // The existing animator was paused, so resume continues from its
                            // current angle.
                            animator.resume();
                        }
                    }
                }
                titleText.setSelected(true);
                artistText.setSelected(true);
                discShell.visible = true;
                Runnable updater = discShell.tickRunnable;
                Handler handler = discShell.handler;
                // Removing the callback first keeps only one tick pending, and the next tick comes
                // 2 seconds later.
                handler.removeCallbacks(updater);
                handler.postDelayed(updater, 2000L);
                playButton.setImageResource(R.drawable.ic_pause);
            } else {
                if (!disc.destroyed) {
                    // The arm animation task gets code 0 here and code 1 when playback starts.
                    if (disc.playing) {
                        disc.playing = false;
                        disc.cancelArmAnimation();
                        disc.post(new DiscViewTask(disc, 0));
                    }
                    if (disc.spinning) {
                        disc.spinning = false;
                        Animator animator = disc.rotationAnimator;
                        if (animator != null) {
                            animator.pause();
                        }
                    }
                }
                titleText.setSelected(false);
                artistText.setSelected(false);
                discShell.visible = false;
                discShell.handler.removeCallbacks(discShell.tickRunnable);
                playButton.setImageResource(R.drawable.ic_play);
            }

            long id = queue.getCurrentId();
            // Artwork is fetched only when the track changes or forceRefresh is set, not on every
            // state update.
            if (lastTrackId != id || forceRefresh){
                forceRefresh = false;
                lastTrackId = id;
                // The cache key is s_ followed by the track id, for example s_42 for id 42.
                Bitmap btm = ActivityHolder.getInstance().getBitmap("s_" + id);
                if (btm != null) {
                    disc.setImageBitmap(btm);
                } else {
                    // On a cache miss, the work goes to a TaskRunner with code 1 on a fresh
                    // executor; shutdown lets that single task finish and then ends the executor's
                    // threads.
                    ExecutorService executor = Executors.newCachedThreadPool();
                    executor.execute(new TaskRunner(1, this));
                    executor.shutdown();
                }
            }
        }
    }
}
