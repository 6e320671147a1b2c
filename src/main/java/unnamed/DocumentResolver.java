package unnamed;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

/**
 * Reaches a file on a removable storage volume (SD card) through the Storage Access Framework:
 * the user grants the app a volume's folder tree once (EditorCallbacks' folder picker), and a file's
 * document is then found by walking its path under that tree.
 */
public final class DocumentResolver {

    /** The root of the storage volume that holds path (e.g. /storage/1234-5678), or null. */
    public static String findStorageRoot(Context context, String path) {
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir == null) continue;
            String appDir = dir.getAbsolutePath();
            int end = appDir.indexOf("/Android/data");
            if (end > 0 && path.startsWith(appDir.substring(0, end) + "/")) {
                return appDir.substring(0, end);
            }
        }
        return null;
    }

    /** The document of path under a granted tree of its volume root, or null without access. */
    public static DocumentFile resolveDocument(Context context, String root, String path) {
        if (root == null || path == null || !path.startsWith(root + "/")) return null;
        String volume = new File(root).getName();
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            Uri treeUri = permission.getUri();
            if (!permission.isWritePermission() || !DocumentsContract.isTreeUri(treeUri)) continue;
            String treeId = DocumentsContract.getTreeDocumentId(treeUri);
            // A volume's own tree has the id "<volume>:".
            if (!treeId.equals(volume + ":")) continue;
            DocumentFile document = DocumentFile.fromTreeUri(context, treeUri);
            for (String name : path.substring(root.length() + 1).split("/")) {
                document = document == null ? null : document.findFile(name);
            }
            if (document != null && document.isFile()) {
                return document;
            }
        }
        return null;
    }

    /** The document of a file on a removable volume, or null when it is out of reach. */
    public static DocumentFile findDocument(Context context, String path) {
        return resolveDocument(context, findStorageRoot(context, path), path);
    }
}
