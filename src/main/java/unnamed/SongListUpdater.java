/*
 * Loads a song list for SongOfListActivity and shows it, in two steps selected by mode. Mode 0
 * queries songs by the activity's mode when none were passed and drops excluded songs. It then
 * posts a mode 1 updater with the list through runOnUiThread, loads and blurs the first song's
 * album artwork, and posts that too. Any other mode copies the list into the adapter, refreshes
 * it, updates the count label, and shows or hides an empty-list image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.SongOfListActivity;

import java.util.List;

public final class SongListUpdater implements Runnable
{
    public final boolean animate;
    public final List songs;
    public final SongOfListActivity activity;
    public final int mode;

    public SongListUpdater(SongOfListActivity activity, List songs, boolean animate, int mode)
    {
        this.mode = mode;
        this.activity = activity;
        this.songs = songs;
        this.animate = animate;
    }

    @Override
    public void run()
    {
        switch (mode)
        {
            case 0:
                List<?> list = songs;
                // A non-empty list passed in is used as is. A null or empty one triggers a query,
                // but an activity mode other than 1, 2, 4 or 7 leaves it unchanged.
                if (list == null || list.isEmpty())
                {
                    // Query the songs for the activity's list type
                    switch (activity.mode)
                    {
                        case 1:
                            list = MediaActions.querySongs(activity,
                                    "artist_id =?",
                                    new String[]{activity.playlistId + ""},
                                    PlaylistNames.getSortOrder(activity, activity.mode, 0)
                            );
                            break;
                        case 2:
                            list = MediaActions.querySongs(activity, "album_id =?",
                                    new String[]{activity.playlistId + ""},
                                    PlaylistNames.getSortOrder(activity, activity.mode, 0)
                            );
                            break;
                        case 4:
                            // From Android 11 (R) the genre id is filtered directly; older
                            // versions use a separate genre query.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                            {
                                list = MediaActions.querySongs(activity,
                                        "genre_id =? ",
                                        new String[]{"" + activity.playlistId},
                                        PlaylistNames.getSortOrder(activity, activity.mode, 0)
                                );
                            }
                            else
                            {
                                list = MediaActions.querySongsByGenre(activity, activity.playlistId);
                            }
                            break;
                        // The millisecond cutoff is divided by 1000 because date_added is compared
                        // in seconds.
                        case 7:
                            // Songs added within the last 14 days
                            list = MediaActions.querySongs(activity,
                                    "date_added > " + (System.currentTimeMillis() - 1209600000L) / 1000L,
                                    null,
                                    PlaylistNames.getSortOrder(activity, 7, 3)
                            );
                            break;
                    }
                }
                // Excluded songs are removed before the list reaches both the UI update and the
                // artwork lookup.
                if (list != null) ExclusionStore.getInstance(activity).removeExcluded(list);   // hidden songs stay out
                if (!activity.isDestroyed() && list != null)
                {
                    activity.runOnUiThread(new SongListUpdater(activity, list, animate, 1));
                    // An empty list asks for album id 0; otherwise the first song's album supplies
                    // the artwork.
                    Bitmap ob = MediaActions.loadArtwork(activity, list.isEmpty() ? 0 : ((MediaItem) list.get(0)).albumId);
                    Bitmap ob2 = ActivityUtils.blurBitmap(activity, ob, 0.2f, 25);
                    // Checked again because loading and blurring the artwork happen after the
                    // first check.
                    if (!activity.isDestroyed())
                    {
                        activity.runOnUiThread(new TaskRunnable3(activity, ob, ob2, 16));
                    }
                }
                break;

            // The adapter gets its own copy, so later changes to the passed list do not alter what
            // it shows.
            default:
                ((SongDataHolder) activity.adapter.data).items = new java.util.ArrayList((List) songs);
                if (animate)
                {
                    // The layout animation is set before the refresh and scheduled after it, so
                    // the new rows animate in.
                    LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation);
                    activity.recyclerView.setLayoutAnimation(animation);
                    activity.adapter.refresh();
                    activity.recyclerView.scheduleLayoutAnimation();
                }
                else
                {
                    activity.adapter.refresh();
                }
                activity.songLabel.setText(MediaActions.formatSongCount(activity, ((List) songs).size()));

                activity.findViewById(R.id.progressBar).setVisibility(View.GONE);

                if (((List) songs).isEmpty()) //No music
                {
                    // The null check adds the image only once, so repeated empty results do not
                    // stack copies. It is 90 dp square, which is 180 px at density 2.
                    if (activity.backgroundImage == null) {
                        activity.backgroundImage = new ImageView(activity);
                        int sizeInDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, activity.getResources().getDisplayMetrics());
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                sizeInDp, sizeInDp, Gravity.CENTER
                        );
                        activity.backgroundImage.setImageResource(R.drawable.ic_no_music);
                        ((FrameLayout) activity.findViewById(R.id.content_recyclerview)).addView(activity.backgroundImage, params);
                    }
                } else if (activity.backgroundImage != null) {
                    ((FrameLayout) activity.findViewById(R.id.content_recyclerview)).removeView(activity.backgroundImage);
                    // Clearing the field lets a later empty result add the image again.
                    activity.backgroundImage = null;
                }
                break;

        }
    }
}
