package unnamed;

/**
 * One entry of the play queue: the song and its place in the unshuffled order. Shuffling reorders
 * the queue list; sorting by position gives the order in which the songs were queued back.
 */
public final class QueueItem {
    public MediaItem song;
    public int position;

    public QueueItem(MediaItem song, int position) {
        this.song = song;
        this.position = position;
    }
}
