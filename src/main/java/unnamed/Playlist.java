package unnamed;

/**
 * A target of the add-to-playlist sheet: actionId -5 play next, -6 add to queue, -3 favourites,
 * else a user playlist's id; label is its name; count its number of songs (-1: not a list).
 */
public final class Playlist {
    public final long actionId;
    public final String label;
    public int count = -1;

    public Playlist(long actionId, String label) {
        this.actionId = actionId;
        this.label = label;
    }
}
