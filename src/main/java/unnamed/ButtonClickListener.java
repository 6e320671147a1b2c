package unnamed;

import android.view.View;

import com.cytatia.mediaplayer.music.activity.MediaViewActivity;
import com.cytatia.mediaplayer.music.activity.MyActivity;
import com.cytatia.mediaplayer.music.activity.PlayListActivity;
import com.cytatia.mediaplayer.music.activity.SearchActivity;
import com.cytatia.mediaplayer.music.activity.SongOfListActivity;

import java.util.ArrayList;
import java.util.Random;

/**
 * The header buttons of a song list screen (PlayListActivity, SongOfListActivity). kind 0 plays
 * the list from its first song, 1 plays it shuffled from a random one (both open now playing),
 * 2 opens search.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final MyActivity activity;
    public final int kind;

    public ButtonClickListener(MyActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 2) {
            SearchActivity.start(activity, 0);
            return;
        }
        SongAdapter adapter = activity instanceof PlayListActivity
                ? ((PlayListActivity) activity).adapter : ((SongOfListActivity) activity).adapter;
        ArrayList songs = new ArrayList(adapter.data.items);
        if (songs.isEmpty()) return;
        if (kind == 1) {
            QueueManager.getInstance(activity).playShuffled(new Random().nextInt(songs.size()), songs);
        } else {
            QueueManager.getInstance(activity).play(0, songs);
        }
        MediaViewActivity.start(activity);
    }
}
