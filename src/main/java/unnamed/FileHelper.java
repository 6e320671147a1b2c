package unnamed;

import java.io.File;

/**
 * File helpers of the disk cache.
 */
public final class FileHelper {
    private FileHelper() {
    }

    /** Deletes everything inside dir (folders too), keeping dir itself. */
    public static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
