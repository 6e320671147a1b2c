/*
 * Handles clicks from the tag editor fragment; the action is fixed at construction. Action 0 opens
 * a lyrics editing dialog, 1 launches a web lyrics search activity, 2 picks an image, and any
 * other value runs the save branch. The save branch uses sourcePath and the platform version to
 * choose between three outcomes: request media-store write access, show a storage permission
 * dialog, or call fragment.startSave() at once. Results come back through the fragment's launchers
 * and EditorCallbacks.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.IntentSenderRequest;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.WebSearchLyricsActivity;

import java.util.ArrayList;
import java.util.Objects;

public final class SongOptionsClickListener implements View.OnClickListener {
    public final int action;
    public final EditTagFragment fragment;

    public SongOptionsClickListener(EditTagFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                // The dialog starts from the lyrics field's current text. It reports through
                // EditorCallbacks built with 1.
                EditLyricsDialog editLyricsDialog = new EditLyricsDialog(fragment.requireContext());
                String title = fragment.getString(R.string.edit) + " " + fragment.getString(R.string.lyrics).toLowerCase();
                editLyricsDialog.titleView.setText(title);
                editLyricsDialog.lyricsView.setText(fragment.lyricsField.getText());
                editLyricsDialog.songId = fragment.songId;
                editLyricsDialog.listener = new EditorCallbacks(fragment, 1);
                editLyricsDialog.show();
                return;
            case 1:
                Intent searchIntent = new Intent(fragment.requireContext(), WebSearchLyricsActivity.class);
                // The query is the original title, the artist and the word lyrics, URI-encoded.
                // The activity receives the song id and this search address, and its result
                // returns through audioPickerLauncher.
                String link = "https://www.google.com/search?q=" + Uri.encode(fragment.originalTitle + " " + fragment.originalArtist + " lyrics");
                searchIntent.putExtra("key_id_song", fragment.songId);
                searchIntent.putExtra("key_url", link);
                fragment.audioPickerLauncher.launch(searchIntent);
                return;
            case 2:
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    // ACTION_PICK is launched only when some activity resolves it. Otherwise, and
                    // after any exception, which is recorded first, the fragment's own pickImage()
                    // runs instead.
                    if (intent.resolveActivity(fragment.requireContext().getPackageManager()) != null) {
                        fragment.pickImageLauncher.launch(intent);
                    } else {
                        fragment.pickImage();
                    }
                    return;
                } catch (Exception e) {
                    CrashlyticsWrapper.getInstance().recordException(e);
                    fragment.pickImage();
                    return;
                }
            default:
                // Without a source path nothing can be edited. The dialog is dismissed only while
                // its state is not saved.
                if (fragment.sourcePath == null) {
                    fragment.showCannotEditToast();
                    if (!fragment.isStateSaved()) {
                        fragment.dismiss();
                    }
                } else if (Build.VERSION.SDK_INT >= 30) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    uris.add(ContentUris.withAppendedId(MediaActions.audioContentUri(), fragment.songId));
                    if (Build.VERSION.SDK_INT >= 30) {
                        PendingIntent writeRequest = MediaStore.createWriteRequest(fragment.requireContext().getContentResolver(), uris);
                        // A null write request or IntentSender fails with an exception here
                        // instead of launching.
                        Objects.requireNonNull(writeRequest);
                        IntentSender intentSender = writeRequest.getIntentSender();
                        Objects.requireNonNull(intentSender);
                        IntentSenderRequest request = new IntentSenderRequest.Builder(intentSender).build();
                        fragment.mediaPermissionLauncher.launch(request);
                    }
                } else if (!fragment.sourcePath.startsWith(Environment.getExternalStorageDirectory().toString()) && DocumentResolver.findDocument(fragment.requireContext(), fragment.sourcePath) == null) {
                    // Below API 30, a path outside external storage that DocumentResolver cannot
                    // find gets a permission dialog. The dialog's allow button reports through
                    // EditorCallbacks built with 0.
                    String saveHint = fragment.getResources().getString(R.string.the_song_save_sard_edit);
                    String pathLabel = fragment.getResources().getString(R.string.path);
                    String message = KeyFormatter.appendAll(KeyFormatter.builderOf(pathLabel, " : "), fragment.sourcePath, "\n\n", saveHint);
                    SpannableString spannableString = new SpannableString(message);
                    int length = pathLabel.length();
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(fragment.requireContext().getColor(R.color.colorTextPlay));
                    // The offsets assume the message is the label, then " : ", then the path. With
                    // a 4-character label and a 10-character path, the spans cover 6 to 17: the
                    // space before the path and the path itself.
                    spannableString.setSpan(foregroundColorSpan, length + 2, fragment.sourcePath.length() + length + 3, 0);
                    spannableString.setSpan(new RelativeSizeSpan(0.8f), length + 2, fragment.sourcePath.length() + length + 3, 0);
                    PermissionDialog permissionDialog = new PermissionDialog(fragment.requireContext());
                    permissionDialog.setContent(fragment.getResources().getString(R.string.sd_memory_card_rights), null, false);
                    ((TextView) permissionDialog.messageView).setText(spannableString);
                    permissionDialog.setNegativeButton(fragment.getString(R.string.cancel), null);
                    permissionDialog.setPositiveButton(R.drawable.ic_buttom_permission, fragment.getString(R.string.allow), new EditorCallbacks(fragment, 0));
                    permissionDialog.show();
                } else {
                    // Paths under external storage, and ones DocumentResolver finds, save without
                    // asking.
                    fragment.startSave();
                }
        }
    }
}
