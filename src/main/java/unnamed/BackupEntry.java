package unnamed;

import java.io.File;

/**
 * One playlist backup file as listed in the restore dialog: its date and "N playlists".
 */
public final class BackupEntry {
    public final File file;
    public final String date;
    public final String label;

    public BackupEntry(File file, String date, String label) {
        this.file = file;
        this.date = date;
        this.label = label;
    }
}
