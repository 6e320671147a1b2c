/*
 * Background task run against an AudioPreviewVM. Action 0 finishes the activity; any other value
 * loads the track's metadata and embedded artwork. If the metadata read fails, the failure is
 * recorded and a bundled drawable is used as the artwork instead. The artwork and a blurred copy
 * are passed to the UI thread through TaskRunnable3, but only while the activity is still alive.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.AudioPreviewVM;

/**
 * Runnable for AudioPreviewVM. Action 0 finishes the activity; any other action reads the
 * track's title, artist and embedded artwork and hands the artwork and a blurred copy of it
 * to the UI thread.
 */
public final class ArtworkLoader implements Runnable {

    public final AudioPreviewVM viewModel;
    public final int action;

    public ArtworkLoader(final AudioPreviewVM viewModel, final int action) {
        this.viewModel = viewModel;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                // finish
                viewModel.finish();
                break;
            default:
                // loader
                final android.media.MediaMetadataRetriever dataSourceReceiver = new android.media.MediaMetadataRetriever();
                Bitmap bitmap = null;
                try {
                    dataSourceReceiver.setDataSource(viewModel, viewModel.audioUri);
                    viewModel.songName = dataSourceReceiver.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_TITLE);
                    viewModel.songDisplayName = dataSourceReceiver.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_ARTIST);
                    // The title tag is missing, so the file name taken from the URI is used in its
                    // place.
                    if (viewModel.songName == null) {
                        viewModel.songName = viewModel.getFileName(viewModel.audioUri);
                    }
                    final byte[] embeddedPicture = dataSourceReceiver.getEmbeddedPicture();
                    if (embeddedPicture != null) {
                        // Read the bounds first, then decode downsampled to roughly 180px
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(embeddedPicture, 0, embeddedPicture.length, options);
                        final int outWidth = options.outWidth;
                        final int outHeight = options.outHeight;
                        // Example: a 1000x600 image gives max(5, 3) = 5. BitmapFactory rounds
                        // inSampleSize down to a power of two, so the image decodes at 1/4 size.
                        // Images smaller than 180px give 0, which decodes at full size.
                        final int max = Math.max(outWidth / 180, outHeight / 180);
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = max;
                        bitmap = BitmapFactory.decodeByteArray(embeddedPicture, 0, embeddedPicture.length, options);
                    }
                } catch (Exception e) {
                    // A failure anywhere in the try block leaves bitmap null and is recorded
                    // rather than thrown.
                    CrashlyticsWrapper.getInstance().recordException(e);
                } finally {
                    try {
                        // The release sits in finally so the retriever is freed on both paths;
                        // errors from release itself are swallowed.
                        dataSourceReceiver.release();
                    } catch (Exception ignored) {
                    }
                }
                // All UI work is skipped once the activity is going away. The check is repeated
                // after the blur because blurring takes time.
                if (!viewModel.isFinishing() && !viewModel.isDestroyed()) {
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(viewModel.getResources(), R.drawable.image_track_2);
                    }
                    final Bitmap blur = ActivityUtils.blurBitmap(viewModel, bitmap, 0.2f, 25);
                    if (!viewModel.isFinishing() && !viewModel.isDestroyed()) {
                        viewModel.runOnUiThread(new TaskRunnable3(viewModel, bitmap, blur, 1));
                    }
                }
                break;
        }
    }
}
