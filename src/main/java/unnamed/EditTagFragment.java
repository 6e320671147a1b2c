package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cytatia.mediaplayer.music.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.jaudiotagger.tag.reference.PictureTypes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The tag editor sheet of one song: title, artist, album, genre, year, track, lyrics and cover.
 * The tags are read off the main thread (TaskRunnable2, shown by TaskRunnable 9); saving writes
 * the changed fields into a copy of the file, checks the copy and puts it in place of the original
 * (TaskRunnable 8), then closes the sheet (DispatchTask2 4). Where the app may not write the file,
 * the user is asked first (SongOptionsClickListener).
 */
public final class EditTagFragment extends DialogFragment {
    public long songId;
    public Uri audioUri;
    public String sourcePath;
    /** The fields as read from the file. */
    public String originalTitle, originalArtist, originalAlbum, originalGenre, originalYear, originalTrack, originalLyrics;
    /** The cover read from the file. */
    public byte[] editedArtwork;
    /** A new cover the user picked (cropped), written on save. */
    public byte[] artworkBytes;
    public boolean artworkChanged;
    public boolean lyricsChanged;
    /** The song's length in ms, read from the file; the rewritten copy must match it. */
    public long mediaSize;
    public volatile boolean detached;
    /** The fields to write; null or empty leaves a field as it is. */
    public String newTitle, newArtist, newAlbum, newGenre, newYear, newTrack, newLyrics;

    public BottomSheetDialog dialog;
    public ImageView artworkView;
    public EditText titleEdit, artistEdit, albumEdit, genreEdit, yearEdit, trackNumberEdit;
    public TextView lyricsField;
    public Button saveButton;
    public View progressBar;

    /** Web search for lyrics (WebSearchLyricsActivity), result in EditorCallbacks 2. */
    public final ActivityResultLauncher<Intent> audioPickerLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new EditorCallbacks(this, 2));
    /** The system's permission to change the song (MediaStore write request), EditorCallbacks 3. */
    public final ActivityResultLauncher<IntentSenderRequest> mediaPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new EditorCallbacks(this, 3));
    /** Access to the SD card folder (document tree), EditorCallbacks 3. */
    public final ActivityResultLauncher<Intent> folderPickerLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new EditorCallbacks(this, 3));
    /** An image for the cover, EditorCallbacks 4 (sends it on to the crop screen). */
    public final ActivityResultLauncher<Intent> pickImageLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new EditorCallbacks(this, 4));
    /** The cropped cover from ImageCropActivity, EditorCallbacks 5. */
    public final ActivityResultLauncher<Intent> saveLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new EditorCallbacks(this, 5));

    /** Opens the editor for a song (song menus, the now-playing "edit tags"). */
    public static void showForSong(FragmentActivity activity, long songId) {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.isStateSaved()) return;
        Bundle args = new Bundle();
        args.putLong("key_id_song", songId);
        EditTagFragment fragment = new EditTagFragment();
        fragment.setArguments(args);
        fragment.show(manager, "fragment_edit_tag");
    }

    /** The folder in the app's cache where the edited copy and the backup are kept. */
    public static File getEditCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "edit_tag");
        dir.mkdirs();
        return dir;
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public static void copyFile(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            copy(in, out);
        }
    }

    public static void copyUriToFile(Context context, Uri uri, File to) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(to)) {
            if (in == null) throw new IOException("Cannot read " + uri);
            copy(in, out);
        }
    }

    /** Replaces the content behind uri with the file ("wt": written from the start, truncated). */
    public static void copyFileToUri(Context context, Uri uri, File from) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = context.getContentResolver().openOutputStream(uri, "wt")) {
            if (out == null) throw new IOException("Cannot write " + uri);
            copy(in, out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /** Puts the image as the song's only cover (front cover). */
    public static void writeArtwork(Context context, Tag tag, File file, byte[] image) throws Exception {
        Artwork artwork = ArtworkFactory.getNew();
        artwork.setBinaryData(image);
        artwork.setMimeType(org.jaudiotagger.tag.id3.valuepair.ImageFormats.getMimeTypeForBinarySignature(image));
        artwork.setDescription("");
        artwork.setPictureType(PictureTypes.DEFAULT_ID);
        tag.deleteArtworkField();
        tag.setField(artwork);
    }

    public static boolean isTextChanged(CharSequence text, String original) {
        String value = text == null ? "" : text.toString().trim();
        return !value.equals(original == null ? "" : original.trim());
    }

    /** A file name in the edit folder for this song, keeping the song's extension (its format). */
    public final String buildFileName(Context context, String prefix) {
        String extension = "";
        int dot = sourcePath == null ? -1 : sourcePath.lastIndexOf('.');
        if (dot >= 0 && dot > sourcePath.lastIndexOf('/')) {
            extension = sourcePath.substring(dot);
        }
        return prefix + "_" + songId + extension;
    }

    public final File getBackupFile(Context context) {
        return new File(getEditCacheDir(context), buildFileName(context, "backup"));
    }

    /** Copies the song's file: straight from its path when readable, else through MediaStore. */
    public final void copySourceTo(Context context, File to) throws IOException {
        File source = new File(sourcePath);
        if (source.canRead()) {
            copyFile(source, to);
        } else {
            copyUriToFile(context, audioUri, to);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        songId = requireArguments().getLong("key_id_song");
        audioUri = MediaActions.getSongUri(songId);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        ThemeColors themeColors = ThemeColors.getInstance(context);
        dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        // Sized and expanded when shown.
        dialog.setOnShowListener(new BottomSheetShowListener(this, 2));
        dialog.setContentView(R.layout.dialog_edit_tag);
        new AppStateHolder(context, (ImageView) dialog.findViewById(R.id.imageViewBG), 0).applyBackground();
        artworkView = dialog.findViewById(R.id.image_artwork);
        titleEdit = dialog.findViewById(R.id.edit_title);
        artistEdit = dialog.findViewById(R.id.edit_artist);
        albumEdit = dialog.findViewById(R.id.edit_album);
        genreEdit = dialog.findViewById(R.id.edit_genre);
        yearEdit = dialog.findViewById(R.id.edit_year);
        trackNumberEdit = dialog.findViewById(R.id.edit_track);
        lyricsField = dialog.findViewById(R.id.text_lyrics);
        saveButton = dialog.findViewById(R.id.button_save);
        progressBar = dialog.findViewById(R.id.progressBar);
        int textColor = themeColors.getTextColor();
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }
        };
        for (EditText edit : new EditText[]{titleEdit, artistEdit, albumEdit, genreEdit, yearEdit, trackNumberEdit}) {
            edit.setTextColor(textColor);
            edit.addTextChangedListener(watcher);
        }
        lyricsField.setTextColor(textColor);
        ((TextView) dialog.findViewById(R.id.text_title)).setTextColor(textColor);
        dialog.findViewById(R.id.button_edit_lyrics).setOnClickListener(new SongOptionsClickListener(this, 0));
        dialog.findViewById(R.id.button_search_lyrics).setOnClickListener(new SongOptionsClickListener(this, 1));
        artworkView.setOnClickListener(new SongOptionsClickListener(this, 2));
        saveButton.setOnClickListener(new SongOptionsClickListener(this, 3));
        updateSaveButton();
        // The tags are read off the main thread; TaskRunnable 9 fills the fields.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new TaskRunnable2(29, this));
        executor.shutdown();
        return dialog;
    }

    @Override
    public final void onDestroy() {
        detached = true;
        super.onDestroy();
    }

    /** Save is possible once a field, the lyrics or the cover differs from what the file holds. */
    public final void updateSaveButton() {
        if (saveButton == null) return;
        boolean changed = artworkChanged || lyricsChanged
                || isTextChanged(titleEdit.getText(), originalTitle) || isTextChanged(artistEdit.getText(), originalArtist)
                || isTextChanged(albumEdit.getText(), originalAlbum) || isTextChanged(genreEdit.getText(), originalGenre)
                || isTextChanged(yearEdit.getText(), originalYear) || isTextChanged(trackNumberEdit.getText(), originalTrack);
        saveButton.setEnabled(changed);
        saveButton.setAlpha(changed ? 1f : 0.4f);
    }

    /** Takes the changed fields and writes them off the main thread (TaskRunnable 8). */
    public final void startSave() {
        newTitle = changedText(titleEdit, originalTitle);
        newArtist = changedText(artistEdit, originalArtist);
        newAlbum = changedText(albumEdit, originalAlbum);
        newGenre = changedText(genreEdit, originalGenre);
        newYear = changedText(yearEdit, originalYear);
        newTrack = changedText(trackNumberEdit, originalTrack);
        newLyrics = lyricsChanged ? lyricsField.getText().toString() : null;
        if (!artworkChanged) {
            artworkBytes = null;
        }
        saveButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        setCancelable(false);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new TaskRunnable(8, this, requireContext().getApplicationContext()));
        executor.shutdown();
    }

    private static String changedText(EditText edit, String original) {
        return isTextChanged(edit.getText(), original) ? edit.getText().toString().trim() : null;
    }

    /** Picks an image with the system's file chooser, when no gallery answers ACTION_PICK. */
    public final void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            pickImageLauncher.launch(intent);
        } catch (Exception e) {
            CrashlyticsWrapper.getInstance().recordException(e);
        }
    }

    public final void showCannotEditToast() {
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, R.string.cannot_edit_song, Toast.LENGTH_SHORT).show();
        }
    }
}
