/*
 * Lets the user blur and darken a background image and save the result. onCreate wires two seek
 * bars and two buttons to helper listener classes and starts a BackgroundLoadTask thread. Those
 * helpers share state with the activity through its public fields: the source bitmap, the
 * processed output, the brightness and blurRadius settings, and the blurring flag. Processing runs
 * on worker threads, and results go back to the UI thread as BlurTask or BackgroundLoadTask
 * runnables posted with a mode number.
 */
package com.cytatia.mediaplayer.music.activity;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.media.StringBuilders;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.cytatia.mediaplayer.music.CustomSeekBarHorizontal;
import com.cytatia.mediaplayer.music.R;

import appcompat.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import graphics.BitmapHolder;
import graphics.ImageBlurer;

import helpers.BackgroundLoadTask;
import helpers.BlurChangeListener;
import helpers.BlurTask;
import helpers.BrightnessChangeListener;
import helpers.CancelClickListener;
import helpers.SaveClickListener;

public class ChangeBackgoundActivity extends AppCompatActivity {
    /**
     * Holds 0, the same code that cancelAndFinish passes to setResult.
     */
    public static final int RESULT_CANCELED = 0;
    public Bitmap bitmap;
    public Bitmap output;
    public ImageView imageView;
    public int brightness;
    public int blurRadius;
    /**
     * Set by startBlurTask before it starts a blur thread; while it is true, further blur requests
     * are ignored.
     */
    public boolean blurring;
    public String path;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_backgound);
        this.imageView = (ImageView) findViewById(R.id.imageViewBG);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backperssed);
        // These starting values also set the initial slider positions below.
        this.blurRadius = 22;
        this.brightness = 55;
        CustomSeekBarHorizontal seekBarBlur = (CustomSeekBarHorizontal) findViewById(R.id.seekBarBlur);
        CustomSeekBarHorizontal seekBarBright = (CustomSeekBarHorizontal) findViewById(R.id.seekBarBright);
        // The brightness range 0..255 matches the per-channel amount subtracted in
        // applyBlurAndBrightness.
        seekBarBright.setMax(255);
        seekBarBright.setProgress(this.brightness);
        seekBarBright.setOnChangeListener(new BrightnessChangeListener(this));
        // The maximum of 25 matches the upper clamp on the radius in applyBlurAndBrightness.
        seekBarBlur.setMax(25);
        seekBarBlur.setProgress(this.blurRadius);
        seekBarBlur.setOnChangeListener(new BlurChangeListener(this));
        ((Button) findViewById(R.id.buttonCancel)).setOnClickListener(new CancelClickListener(this));
        ((Button) findViewById(R.id.buttonSave)).setOnClickListener(new SaveClickListener(this));
        // The image is loaded off the UI thread so the screen can appear first.
        new Thread(new BackgroundLoadTask(this, 0)).start();
    }

    public static void startBlurTask(ChangeBackgoundActivity activity) {
        // Slider moves that arrive while a blur is running are dropped rather than queued.
        if (!activity.blurring) {
            activity.blurring = true;
            new Thread(new BlurTask(activity, 0)).start();
        }
    }

    public final void cancelAndFinish() {
        setResult(0);
        finish();
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }

    @Override
    public void onBackPressed() {
        cancelAndFinish();
    }

    /**
     * Overwrites the fixed file background.jpg in the app-private "background" directory at
     * quality 95. On a write error it posts BackgroundLoadTask mode 3 to the UI thread. In every
     * case it then decodes the file into BitmapHolder.background.
     */
    public final void saveToInternalDir(Bitmap bitmapImage, Bitmap.CompressFormat compressFormat) {
        File mypath = new File(new ContextWrapper(getApplicationContext()).getDir("background", 0), "background.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            bitmapImage.compress(compressFormat, 95, fos);
        } catch (Exception e) {
            runOnUiThread(new BackgroundLoadTask(this, 3));
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        BitmapFactory.Options localOptions = new BitmapFactory.Options();
        // Turning off inScaled stops density scaling, so the decoded bitmap keeps the saved pixel
        // size.
        localOptions.inScaled = false;
        BitmapHolder.background = BitmapFactory.decodeFile(mypath.getPath(), localOptions);
    }

    /**
     * Returns "no" when external storage is unavailable; otherwise it returns the written file's
     * absolute path.
     */
    public final String saveToExternalDir(Bitmap bitmapImage, Bitmap.CompressFormat compressFormat) {
        File mdnPicDir = getExternalFilesDir("background");
        if (mdnPicDir == null) {
            return "no";
        }
        File mypath = null;
        // Try up to 100 time-based names until one is not taken yet.
        for (int i = 0; i < 100; i++) {
            // Calls within the same millisecond produce the same name. If all 100 names already
            // exist, the last one is overwritten.
            mypath = new File(mdnPicDir.getAbsolutePath(), StringBuilders.of("bg_").append(System.currentTimeMillis()).append(".jpg").toString());
            if (!mypath.exists()) {
                break;
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            bitmapImage.compress(compressFormat, 100, fos);
        } catch (Exception e) {
            // On a write error it posts BlurTask mode 3 to the UI thread, but it still returns the
            // path.
            runOnUiThread(new BlurTask(this, 3));
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mypath.getAbsolutePath();
    }

    public final void applyBlurAndBrightness() {
        int progressScaled = Math.min(Math.max(1, this.blurRadius), 25);
        // A larger radius gives a smaller downscale factor. For example, radius 22 gives 4/25 =
        // 0.16, radius 1 gives 1.0, and radius 25 gives 0.04, which is raised to 0.1.
        float mShowProgressRadius = Math.min(Math.max(0.1f, (26.0f - this.blurRadius) / 25.0f), 1.0f);
        this.output = ImageBlurer.blur(this.bitmap, mShowProgressRadius, progressScaled);
        // If blurring returns null, the darkening step is skipped, but the UI runnable is still
        // posted.
        if (this.output != null) {
            // Subtract the brightness value from the red, green and blue channels.
            ColorMatrix cm = new ColorMatrix(new float[]{1.0f, 0.0f, 0.0f, 0.0f, (float) (-this.brightness), 0.0f, 1.0f, 0.0f, 0.0f, (float) (-this.brightness), 0.0f, 0.0f, 1.0f, 0.0f, (float) (-this.brightness), 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
            // Draws through the filter into a new bitmap of the same size and config. With
            // brightness 55, a channel value of 200 becomes 145, values below 55 clamp to 0, and
            // alpha is unchanged.
            Bitmap ret = Bitmap.createBitmap(this.output.getWidth(), this.output.getHeight(), this.output.getConfig());
            Canvas canvas = new Canvas(ret);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            canvas.drawBitmap(this.output, 0.0f, 0.0f, paint);
            this.output = ret;
        }
        // The worker thread can finish after the activity closes, so nothing is posted once the
        // activity is destroyed.
        if (!isDestroyed()) {
            runOnUiThread(new BlurTask(this, 2));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow cancels the same way the back button does.
        if (item.getItemId() == android.R.id.home) {
            cancelAndFinish();
        }
        return super.onOptionsItemSelected(item);
    }
}
