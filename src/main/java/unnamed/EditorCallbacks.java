/*
 * Receives results and events for a tag-editing fragment. The type field picks how an activity
 * result is applied: as lyrics text, as a granted folder, as a picked image sent on to cropping,
 * or as cropped artwork bytes. onTextChanged copies edited lyrics into the fragment, and
 * runCleanup opens a storage-access request through the fragment's folder picker launcher. Each
 * path writes to fields of the one EditTagFragment and then refreshes its save button.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.Editable;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.cytatia.mediaplayer.music.activity.ImageCropActivity;

import java.io.File;

public final class EditorCallbacks implements CacheCleaner, ActivityResultListener, ActivityResultCallback<ActivityResult>
{
    /**
     * Chooses the onActivityResult branch: 2 for lyrics, 3 for a folder grant, 4 for an image
     * pick, and any other value for cropped artwork bytes.
     */
    public final int type;

    public final EditTagFragment fragment;

    public EditorCallbacks( EditTagFragment fragment, int type )
    {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged( long lines, Editable editable )
    {
        EditTagFragment fragment = this.fragment;
        fragment.lyricsField.setText( editable );
        // The changed flag is recomputed against the original lyrics on every edit rather than set
        // once, and the save button is refreshed from it.
        fragment.lyricsChanged = EditTagFragment.isTextChanged( editable, fragment.originalLyrics );
        fragment.updateSaveButton();
    }

    @Override
    public void onActivityResult( ActivityResult result )
    {
        int type = this.type;
        EditTagFragment fragment = this.fragment;
        Activity activity;
        Uri uri;
        Intent data;

        switch (type) {
            case 2:
                // -1 is Activity.RESULT_OK, so a cancelled result or one without data leaves the
                // lyrics field untouched.
                if (result.getResultCode() != -1 || (data = result.getData()) == null) {
                    break;
                }

                CharSequence charSequence = data.getCharSequenceExtra("key_lyrics");
                // A null or empty lyrics extra is ignored, so it cannot blank the field.
                if (TextUtils.isEmpty(charSequence)) {
                    break;
                }
                fragment.lyricsField.setText(charSequence);
                fragment.lyricsChanged = EditTagFragment.isTextChanged(charSequence, fragment.originalLyrics);
                fragment.updateSaveButton();
                break;
            case 3:
                if (result.getResultCode() == -1) {
                    // From the folder picker: the access to the SD card folder is kept.
                    if ((data = result.getData()) != null && (uri = data.getData()) != null) {
                        // Taking a persistable grant keeps read and write access to the chosen
                        // tree after the app restarts; without it the URI would stop working
                        // later.
                        fragment.requireContext().getContentResolver().takePersistableUriPermission(uri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    // Saving starts on any OK result, even one that returned no URI to grant.
                    fragment.startSave();
                }
                break;
            case 4:
                if (result.getResultCode() != -1 || (data = result.getData()) == null || (uri = data.getData()) == null) {
                    break;
                }

                activity = fragment.requireActivity();
                // The picked image is not used directly; it is passed as the data URI to
                // ImageCropActivity, launched through saveLauncher.
                data = new Intent(activity, ImageCropActivity.class);
                data.putExtra("key_spuare", "spuare");
                data.putExtra("key_type", "art");

                data.setData(uri);
                fragment.saveLauncher.launch(data);
                break;
            default:
                if (result.getResultCode() != -1 || (data = result.getData()) == null) {
                    break;
                }

                byte[] byteArray = data.getByteArrayExtra("key_byte_bitmap");
                if (byteArray == null) {
                    break;
                }
                
                // The bytes are decoded first as a check; only a decodable image changes the
                // fragment, so a bad array leaves the old artwork and flags as they were.
                Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, null);
                if (bitmap == null) {
                    break;
                }

                // The raw bytes are kept for saving, while the decoded bitmap is only shown in the
                // view.
                fragment.artworkBytes = byteArray;
                fragment.artworkChanged = true;
                fragment.updateSaveButton();
                fragment.artworkView.setImageBitmap(bitmap);
        }
    }

    /**
     * Builds an access request for the edited file's storage. Below API 29 it asks the
     * StorageVolume that holds sourcePath; from 29 on it uses a generic document-tree picker. A
     * missing intent or a failed launch falls back to the cannot-edit toast.
     */
    @Override
    public void runCleanup()
    {
        EditTagFragment fragment = this.fragment;
        Activity activity = fragment.requireActivity();
        String sourcePath = fragment.sourcePath;
        Intent intent;

        // 1. Get appropriate Intent based on OS version
        if( Build.VERSION.SDK_INT < 29 )
        {
            // Ask for access to the storage volume that holds the file
            File childFile = new File( sourcePath );
            StorageManager storageManager = (StorageManager)activity.getSystemService( Context.STORAGE_SERVICE );
            StorageVolume volume = null;

            if( storageManager != null )
            {
                // Returns null when the path lies on no known volume, which leads to the toast
                // below.
                volume = storageManager.getStorageVolume( childFile );
            }

            if( volume != null )
            {
                // A null directory asks for access to the whole volume rather than one folder.
                intent = volume.createAccessIntent( null );
            }
            else
            {
                intent = null;
            }
        }
        else
        {
            // Generic document tree picker
            intent = new Intent( Intent.ACTION_OPEN_DOCUMENT_TREE );
        }

        // 2. Launch, or tell the user the file cannot be edited
        try
        {
            if( intent != null )
            {
                fragment.folderPickerLauncher.launch( intent );
            }
            else
            {
                fragment.showCannotEditToast();
            }
        }
        catch( Exception e )
        {
            // Any launch failure, for example no activity that can handle the intent, gets the
            // same toast as a missing intent.
            fragment.showCannotEditToast();
        }
    }
}
