/*
 * Shows one song's cover in the now-playing pager. newInstance stores the song id, the album id
 * and the disc flag as arguments. onCreateView loads the cover on a one-shot background thread and
 * posts it to the view. refreshPlayback, called from onResume and from outside, starts, resumes or
 * pauses the spin from QueueManager's playing flag. onDestroyView cancels the spin, so a recreated
 * view gets a new animator.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.cytatia.mediaplayer.music.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One cover of the now-playing pager. The cover is read off the main thread; the song's own picture
 * is preferred to its album's. In player theme 2 the cover turns like a disc while the song plays
 * (refreshPlayback).
 */
public final class MediaPageFragment extends Fragment {
    public ImageView coverView;
    public ObjectAnimator rotation;

    public static MediaPageFragment newInstance(long songId, long albumId, boolean disc) {
        Bundle args = new Bundle();
        args.putLong("key_id_song", songId);
        args.putLong("key_id_album", albumId);
        args.putBoolean("key_disc", disc);
        MediaPageFragment fragment = new MediaPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_page_media, container, false);
        coverView = view.findViewById(R.id.image_cover);
        long songId = requireArguments().getLong("key_id_song");
        long albumId = requireArguments().getLong("key_id_album");
        // The background task keeps only the application context, which outlives this fragment.
        Context context = requireContext().getApplicationContext();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            Bitmap cover = MediaActions.loadTrackBitmap(context, songId);
            // An album id of 0 (the default when no list filled it) skips the album-art lookup.
            if (cover == null && albumId > 0) {
                cover = MediaActions.loadArtwork(context, albumId);
            }
            if (cover != null) {
                Bitmap loaded = cover;
                // Setting the image must happen on the main thread, so it is queued through the
                // view.
                view.post(() -> coverView.setImageBitmap(loaded));
            }
        });
        // shutdown lets the one queued task finish, after which the thread ends.
        executor.shutdown();
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshPlayback();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (rotation != null) {
            rotation.cancel();
            // Clearing the field makes the next refreshPlayback build a fresh animator on the
            // current coverView.
            rotation = null;
        }
    }

    /** The disc turns while the queue plays and stops where it is while paused. */
    public final void refreshPlayback() {
        // This returns early for non-disc pages and before the view exists or while the fragment
        // is detached.
        if (getArguments() == null || !getArguments().getBoolean("key_disc") || coverView == null || !isAdded()) return;
        boolean playing = QueueManager.getInstance(getContext()).playing;
        if (playing) {
            if (rotation == null) {
                // The cover makes one full linear turn every 18 s and repeats forever; pause keeps
                // the current angle, so resume continues from there.
                rotation = ObjectAnimator.ofFloat(coverView, "rotation", 0f, 360f);
                rotation.setDuration(18000L);
                rotation.setInterpolator(new LinearInterpolator());
                rotation.setRepeatCount(ObjectAnimator.INFINITE);
                rotation.start();
            } else if (rotation.isPaused()) {
                rotation.resume();
            }
        } else if (rotation != null) {
            rotation.pause();
        }
    }
}
