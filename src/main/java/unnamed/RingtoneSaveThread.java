/*
 * Saves the activity's selected audio range as an MP3 ringtone on a background thread. On API 29
 * and later, it cuts the range into a private temporary file and copies it into a new MediaStore
 * audio row under Ringtones/Music Player. On earlier versions, it writes the range straight into
 * that public folder. Afterwards it posts a result runnable to the activity's handler, asks the
 * media scanner to index the path, clears the activity's isSaving flag, and posts a second
 * runnable only if a step failed.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.cytatia.mediaplayer.music.cutsong.CutRingtoneActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public final class RingtoneSaveThread extends Thread {
    public final CutRingtoneActivity activity;
    public final String name;
    public final int startMs;
    public final int endMs;

    public RingtoneSaveThread(CutRingtoneActivity cutRingtoneActivity, String str, int startMs, int endMs) {
        super();
        this.activity = cutRingtoneActivity;
        this.name = str;
        this.startMs = startMs;
        this.endMs = endMs;
    }

    @Override
    public final void run() {
        String path;

        this.activity.isSaving = true;

        String fileName = this.name;
        // An existing name.mp3 is not overwritten; the activity's uniqueName supplies another name
        // instead.
        if (this.activity.fileExists(this.name + ".mp3"))
            fileName = this.activity.uniqueName(this.name);

        boolean hasError;

        StringBuilder sb = new StringBuilder();
        String ringtonesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES).getAbsolutePath();
        // A "/" is added only when it's missing, so the path never contains a double slash before
        // "Music Player/".
        path = sb.append(!ringtonesPath.endsWith("/") ? ringtonesPath.concat("/") : ringtonesPath)
                .append("Music Player/").append(fileName).append(".mp3").toString();

        if (Build.VERSION.SDK_INT >= 29) {
            File file = new File(this.activity.getExternalFilesDir("ringtone"), "file_cut");
            try {
                // The length passed is endMs - startMs; for example, 5000 to 20000 writes 15000
                // ms. A failure here is only recorded, and hasError is decided by the copy below.
                this.activity.audioCutter.writeRange(file, this.startMs, this.endMs - this.startMs);
            } catch (Exception e) {
                CrashlyticsWrapper.getInstance().recordException(e);
            }
            OutputStream openOutputStream = null;
            FileInputStream fileInputStream;
            try {
                fileInputStream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                fileInputStream = null;
            }
            ContentResolver contentResolver = this.activity.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put("_display_name", fileName + ".mp3");
            contentValues.put("mime_type", "audio/mp3");
            contentValues.put("relative_path", Environment.DIRECTORY_RINGTONES + "/Music Player");
            // The relative_path value makes MediaStore place the new row under Ringtones/Music
            // Player.
            Uri uri = contentResolver.insert(Build.VERSION.SDK_INT >= 29 ? MediaStore.Audio.Media.getContentUri("external_primary") : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (uri != null) {
                try {
                    openOutputStream = contentResolver.openOutputStream(uri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // If the row, its output stream or the temporary file is missing, the save counts as
            // failed and nothing is copied.
            if (openOutputStream != null && fileInputStream != null) {
                try {
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        // read returns -1 at end of file. Stopping on 0 or less ends the copy
                        // there.
                        if (read <= 0) {
                            break;
                        }
                        openOutputStream.write(buffer, 0, read);
                    }
                    hasError = false;
                } catch (IOException e) {
                    e.printStackTrace();
                    hasError = true;
                }
            } else {
                hasError = true;
            }
            // Both streams are closed on every path; closing the output commits the copy.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (openOutputStream != null) {
                    openOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                hasError = true;
            }
            // A failed copy removes the MediaStore row it inserted, so no empty or partial
            // ringtone is left behind.
            if (hasError && uri != null) {
                contentResolver.delete(uri, null, null);
            }
            // The temporary cut file is deleted whether or not the copy succeeded.
            if (file.exists()) {
                file.delete();
            }
        } else {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), "Music Player");
            // mkdirs creates the Music Player folder if it is missing, before the cut is written
            // into it.
            file.mkdirs();
            File file2 = new File(file, fileName.concat(".mp3"));
            try {
                this.activity.audioCutter.writeRange(file2, this.startMs, this.endMs - this.startMs);
                hasError = false;
            } catch (Exception e) {
                e.printStackTrace();
                hasError = true;
            }
        }

        // The UI is updated through the handler, because this method runs off the main thread.
        this.activity.handler.post(new SaveResultRunnable(this, 0));
        CutRingtoneActivity cutRingtoneActivity = this.activity;
        // The activity is passed as the callback that receives the scan result.
        MediaScannerConnection.scanFile(cutRingtoneActivity, new String[]{path}, new String[]{"audio/*"}, cutRingtoneActivity);
        this.activity.isSaving = false;
        if (hasError) {
            this.activity.handler.post(new SaveResultRunnable(this, 1));
        }
    }
}
