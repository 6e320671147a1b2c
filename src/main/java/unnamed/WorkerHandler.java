package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.ChangeBackgroundActivity;

import java.io.InputStream;

/**
 * ChangeBackgroundActivity's background worker; msg.arg1 is the command. 0 loads the image of the
 * intent data and shows it blurred, 1 blurs it again with the new radius, 2 saves the blurred and
 * darkened image and closes the screen with its path.
 */
public final class WorkerHandler extends Handler {
    public final ChangeBackgroundActivity activity;

    // kind: the worker kind of the shrunk handler; 2 (this screen) is the only one built.
    public WorkerHandler(ChangeBackgroundActivity activity, Looper looper, int kind) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        ChangeBackgroundActivity activity = this.activity;
        switch (msg.arg1) {
            case 0: {
                Bitmap bitmap = null;
                Uri uri = activity.getIntent().getData();
                if (uri != null) {
                    try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (Exception e) {
                        CrashlyticsWrapper.getInstance().recordException(e);
                    }
                }
                if (bitmap == null) {
                    // Nothing to edit: the screen closes as cancelled.
                    activity.runOnUiThread(activity::finishWithResult);
                    return;
                }
                activity.originalBitmap = AppStateHolder.scaleBitmapToScreen(bitmap);
                showBlurred();
                break;
            }
            case 1:
                if (activity.originalBitmap != null) {
                    showBlurred();
                }
                break;
            case 2: {
                if (activity.originalBitmap == null) {
                    activity.saving = false;
                    return;
                }
                Bitmap result = activity.applyBrightness(activity.createBlurredBitmap());
                String path = activity.saveBitmap(result);
                activity.savedPath = path;
                activity.runOnUiThread(() -> {
                    activity.saving = false;
                    Intent data = new Intent();
                    data.putExtra(ChangeBackgroundActivity.KEY_PATH, path);
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                    activity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                });
                break;
            }
        }
    }

    private void showBlurred() {
        Bitmap blurred = activity.createBlurredBitmap();
        activity.runOnUiThread(() -> {
            activity.blurredBitmap = blurred;
            activity.backgroundView.setImageBitmap(blurred);
        });
    }
}
