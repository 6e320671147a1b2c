package unnamed;

/**
 * An equalizer preset of the list: ids 0-13 are the built-in ones (0 the user's custom curve),
 * ids from 100 on the presets the user saved.
 */
public final class PresetItem {
    public final String name;
    public final long id;

    public PresetItem(String name, long id) {
        this.name = name;
        this.id = id;
    }
}
