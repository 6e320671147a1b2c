/*
 * Shows a bottom sheet with a song's details, read on a background thread. show passes the song id
 * through the fragment arguments under key_id_song, and onCreate reads it back, so the id survives
 * the fragment being recreated. onCreateDialog inflates the sheet, keeps rootView, applies the
 * background and hands a TaskRunnable2 of kind 27 to a one-thread executor. The detail strings are
 * public fields, and detached is set in onDestroy; it is volatile, so that write is visible to
 * other threads.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cytatia.mediaplayer.music.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The details sheet of a song: path, title, artist, album, genre, length, file size and format,
 * bitrate, sample rate and year. They are read off the main thread (TaskRunnable2 27) and shown by
 * TaskRunnable 7.
 */
public final class SongInfoDialog extends DialogFragment {
    public long songId;
    public View rootView;
    public volatile boolean detached;
    public String path, title, artist, album, genre, year, duration, size, bitRate, samplingRate;

    /** Opens the details of a song (song menus, the now-playing "details"). */
    public static void show(FragmentActivity activity, long songId) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // DialogFragment.show commits a fragment transaction, which throws once the manager's
        // state is saved, so the request is dropped instead.
        if (manager.isStateSaved()) return;
        Bundle args = new Bundle();
        args.putLong("key_id_song", songId);
        SongInfoDialog dialog = new SongInfoDialog();
        dialog.setArguments(args);
        dialog.show(manager, "fragment_song_info");
    }

    /** "Label: value" with the label in bold. */
    public static CharSequence formatLine(String label, String value) {
        // The bold span is set before the value is appended and is exclusive at both ends, so only
        // the label and ": " are bold: formatLine("Title", "Song") gives a bold "Title: " followed
        // by a plain "Song".
        SpannableStringBuilder line = new SpannableStringBuilder(label).append(": ");
        line.setSpan(new StyleSpan(Typeface.BOLD), 0, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return line.append(value);
    }

    /** "3:07" (or "1:02:07") for a length in ms. */
    public static String formatTime(int millis) {
        return MediaActions.formatDuration(millis);
    }

    /** The file's size and format, e.g. "1.20 MB (WAV)". */
    public static String readFileInfo(Context context, Uri uri) throws Exception {
        long bytes;
        // The descriptor is closed by try-with-resources; a null descriptor gives 0 bytes, shown
        // as "0.0 KB".
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r")) {
            bytes = descriptor == null ? 0 : descriptor.getStatSize();
        }
        // The threshold is 1 MiB: 1258291 bytes gives "1.20 MB", 512000 bytes gives "500.0 KB";
        // the default locale decides the decimal mark.
        String info = bytes >= 1048576L
                ? String.format(Locale.getDefault(), "%.2f MB", bytes / 1048576.0)
                : String.format(Locale.getDefault(), "%.1f KB", bytes / 1024.0);
        String type = context.getContentResolver().getType(uri);
        // The uri's last segment must be a numeric song id, otherwise parseLong throws and the
        // exception leaves this method.
        String path = MediaActions.getSongPath(context, Long.parseLong(uri.getLastPathSegment()));
        // The extension wins over the MIME type: a path ending in ".mp3" adds " (MP3)"; with no
        // dot, a type such as audio/mpeg is added as is; with neither, only the size is returned.
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot >= 0) {
            info += " (" + path.substring(dot + 1).toUpperCase(Locale.ROOT) + ")";
        } else if (type != null) {
            info += " (" + type + ")";
        }
        return info;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was created without arguments; show always sets
        // them.
        songId = requireArguments().getLong("key_id_song");
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme);
        // Sized and expanded when shown.
        dialog.setOnShowListener(new BottomSheetShowListener(this, 5));
        dialog.setContentView(R.layout.dialog_song_info);
        rootView = dialog.findViewById(R.id.content_song_info);
        new AppStateHolder(requireContext(), (ImageView) dialog.findViewById(R.id.imageViewBG), 0).applyBackground();
        // A new executor is made each time the dialog is built; shutdown after execute lets the
        // queued task finish and then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new TaskRunnable2(27, this));
        executor.shutdown();
        return dialog;
    }

    @Override
    public final void onDestroy() {
        // Set before super so the flag is already up while the fragment tears down.
        detached = true;
        super.onDestroy();
    }
}
