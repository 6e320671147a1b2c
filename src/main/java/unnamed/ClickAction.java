package unnamed;

import com.cytatia.mediaplayer.music.cutsong.CutRingtoneActivity;

/** A dialog button of the cutter. Kind 10: the "can't cut this song" dialog's close button. */
public final class ClickAction implements CacheCleaner {
    public final int kind;
    public final CutSongLoader owner;

    public ClickAction(int kind, CutSongLoader owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void runCleanup() {
        if (kind == 10) {
            // Nothing can be cut: the cutter closes.
            ((CutRingtoneActivity) owner.activity).finish();
        }
    }
}
