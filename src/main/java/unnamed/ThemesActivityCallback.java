package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.cytatia.mediaplayer.music.activity.ChangeBackgroundActivity;
import com.cytatia.mediaplayer.music.activity.ImageCropActivity;
import com.cytatia.mediaplayer.music.activity.ThemesActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The Themes screen's callbacks. Adding an own background runs three screens in turn: 0 the
 * picked image goes to ImageCropActivity; 1 the cropped image goes to ChangeBackgroundActivity
 * (blur and brightness); 2 the saved file joins the background list and is chosen. 3 is a tap on
 * a colour style of MenuColor.
 */
public final class ThemesActivityCallback implements ActivityResultCallback<ActivityResult>, OnColorItemListener {
    public final ThemesActivity activity;
    public final int kind;

    public ThemesActivityCallback(ThemesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        // Cancelling any step ends the flow with nothing added.
        if (result.getResultCode() != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (kind) {
            case 0: {
                Uri image = data.getData();
                if (image != null) {
                    Intent crop = new Intent(activity, ImageCropActivity.class);
                    crop.setData(image);
                    activity.contentPickerLauncher.launch(crop);
                }
                break;
            }
            case 1: {
                byte[] bytes = data.getByteArrayExtra("key_byte_bitmap");
                if (bytes == null) {
                    return;
                }
                // The crop is handed over as a file: image bytes are too large for an Intent.
                File file = new File(activity.getCacheDir(), "crop_background.jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                } catch (Exception e) {
                    CrashlyticsWrapper.getInstance().recordException(e);
                    return;
                }
                Intent change = new Intent(activity, ChangeBackgroundActivity.class);
                change.setData(Uri.fromFile(file));
                activity.permissionLauncher.launch(change);
                break;
            }
            case 2: {
                String path = data.getStringExtra(ChangeBackgroundActivity.KEY_PATH);
                if (path == null || activity.backgroundPrefs == null) {
                    return;
                }
                activity.wallpaperItems.add(new WallpaperItem(0, 3, path, "selected_add_" + new File(path).getName()));
                int position = activity.wallpaperItems.size() - 1;
                activity.backgroundPrefs.notifyItemInserted(position);
                activity.onItemClick(position);
                break;
            }
        }
    }

    @Override
    public void onColorItemClick(int position) {
        activity.applyColorTheme(position);
    }
}
