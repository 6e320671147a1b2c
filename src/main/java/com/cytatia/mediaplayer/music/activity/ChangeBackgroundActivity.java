/*
 * Two seek bars set the brightness (0 to 255) and blur radius (0 to 25) of a background image. On
 * screen, brightness is the alpha of a black overlay on the preview. Work is queued to a
 * background-priority HandlerThread through WorkerHandler as integer commands in Message.arg1; the
 * first command, STATE_NONE, is posted at the end of onCreate. The helpers below blur
 * originalBitmap, darken a bitmap with the same brightness value, and write a JPEG to a
 * timestamped file. Back press and home both end with RESULT_CANCELED unless a save is running.
 */
package com.cytatia.mediaplayer.music.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.customview.CustomSeekBarHorizontal;

import java.io.File;

import unnamed.ActivityUtils;
import unnamed.ThemeColors;
import unnamed.BlurSeekListener;
import unnamed.BrightnessSeekListener;
import unnamed.ActionClickListener;
import unnamed.WorkerHandler;
import unnamed.AppStateHolder;
import unnamed.ToolbarMenuListener;

/**
 * Blurs and darkens the image given as the intent data (a file Uri). Save writes the result to
 * the external background folder and returns its path under KEY_PATH with RESULT_OK.
 */
public class ChangeBackgroundActivity extends MyActivity {
    public static final int STATE_NONE = 0;
    public static final String KEY_PATH = "key_path";
    public ImageView backgroundView;
    /**
     * The source image for createBlurredBitmap, so each blur starts from it and not from an
     * earlier result.
     */
    public Bitmap originalBitmap;
    public Bitmap blurredBitmap;
    /**
     * Range 0 to 255; it is used both as the overlay alpha and as the amount subtracted from each
     * colour channel when saving. It starts at 100.
     */
    public int brightness;
    /**
     * Seek bar value from 0 to 25; it starts at 22.
     */
    public int blurRadius;
    public String savedPath;
    public WorkerHandler workerHandler;
    /**
     * While true, finishWithResult returns at once.
     */
    public boolean saving = false;
    public HandlerThread workerThread;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate, as on the other screens.
        ThemeColors colors = ThemeColors.getInstance(this);
        setTheme(colors.getThemeResId());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_backgound);
        backgroundView = findViewById(R.id.imageViewBG);
        ActivityUtils.setupWindow(this);
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            Drawable tinted = ActivityUtils.getTintedDrawable(this, R.drawable.ic_backperssed, colors.getTextColor());
            actionBar.setHomeAsUpIndicator(tinted);
        }
        ImageView imageViewBG = findViewById(R.id.imageBackground);
        AppStateHolder manager = new AppStateHolder(this, imageViewBG);
        manager.applyBackground();
        blurRadius = 22;
        brightness = 100;
        CustomSeekBarHorizontal blurProgress = findViewById(R.id.seekBarBlur);
        CustomSeekBarHorizontal brightnessProgress = findViewById(R.id.seekBarBright);
        brightnessProgress.setMax(255);
        brightnessProgress.setProgress(brightness);
        // Brightness 100 gives black at alpha 100/255, an overlay of about 39% opacity.
        int alphaColor = ColorUtils.setAlphaComponent(Color.BLACK, brightness);
        backgroundView.setColorFilter(alphaColor);
        brightnessProgress.setOnChangeListener(new BrightnessSeekListener(this));
        blurProgress.setMax(25);
        blurProgress.setProgress(blurRadius);
        blurProgress.setOnChangeListener(new BlurSeekListener(5, this));
        int buttonColor = ThemeColors.getInstance(this).getTextColor();
        ((ImageView) findViewById(R.id.ic_bright)).setColorFilter(buttonColor);
        ((ImageView) findViewById(R.id.ic_blur)).setColorFilter(buttonColor);
        Button buttonCancel = findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(new ActionClickListener(this, 0));
        buttonCancel.setTextColor(buttonColor);
        Drawable cancelDrawable = ActivityUtils.getTintedDrawable(this, R.drawable.ic_button_cancel, buttonColor);
        buttonCancel.setCompoundDrawablesRelative(cancelDrawable, null, null, null);
        Button buttonSave = findViewById(R.id.buttonSave);
        buttonSave.setTextColor(buttonColor);
        Drawable drawableSave = ActivityUtils.getTintedDrawable(this, R.drawable.ic_button_save, buttonColor);
        buttonSave.setCompoundDrawablesRelative(drawableSave, null, null, null);
        buttonSave.setOnClickListener(new ActionClickListener(this, 1));
        // The thread runs at background priority, and its looper feeds WorkerHandler; onDestroy
        // quits it.
        workerThread = new HandlerThread("Thread change image", Process.THREAD_PRIORITY_BACKGROUND);
        workerThread.start();
        workerHandler = new WorkerHandler(this, workerThread.getLooper(), 2);
        // This first command is posted only after workerHandler exists.
        postWorkerMessage(STATE_NONE);
        // Back presses go to ToolbarMenuListener, tied to this activity's lifecycle.
        getOnBackPressedDispatcher().addCallback(this, new ToolbarMenuListener(0, this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (workerThread != null) {
            // quitSafely lets messages that are already due run, then stops the looper.
            workerThread.quitSafely();
            workerThread = null;
        }
        workerHandler = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home leaves through finishWithResult, so it is ignored while a save is running.
            finishWithResult();
        }
        return super.onOptionsItemSelected(item);
    }

    public final Bitmap createBlurredBitmap() {
        // The downscale shrinks as the radius grows: radius 22 gives (26-22)/25 = 0.16; radius 25
        // gives 0.04, which is clamped up to 0.1; radius 0 gives 1.04, clamped to 1.0. The radius
        // itself is clamped to 1..25, so 0 becomes 1.
        float normalized = (26.0f - blurRadius) / 25.0f;
        float clampedScale = Math.max(0.1f, normalized);
        clampedScale = Math.min(clampedScale, 1.0f);
        float radius = Math.max(1.0f, blurRadius);
        radius = Math.min(radius, 25.0f);
        return ActivityUtils.blurBitmap(this, originalBitmap, clampedScale, (int) radius);
    }

    public final void finishWithResult() {
        // Back and home are ignored while a save is in progress.
        if (saving) return;
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }

    /**
     * The saved look: the blurred image with the brightness value subtracted from its red, green
     * and blue channels, which is how the black overlay of the preview darkens it.
     */
    public final Bitmap applyBrightness(Bitmap blurred) {
        // Offsets are in 0 to 255 channel units, and results are clamped at 0. With brightness
        // 100, a pixel (200, 150, 80) becomes (100, 50, 0); alpha passes through unchanged.
        ColorMatrix cm = new ColorMatrix(new float[]{1.0f, 0.0f, 0.0f, 0.0f, (float) (-this.brightness), 0.0f, 1.0f, 0.0f, 0.0f, (float) (-this.brightness), 0.0f, 0.0f, 1.0f, 0.0f, (float) (-this.brightness), 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        // Drawing into a fresh bitmap leaves the blurred one untouched.
        Bitmap ret = Bitmap.createBitmap(blurred.getWidth(), blurred.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(blurred, 0.0f, 0.0f, paint);
        return ret;
    }

    public final String saveBitmap(Bitmap originalBitmap) {
        // Names use the current milliseconds, and up to 100 candidates are tried for one that does
        // not exist yet. If all 100 exist, the last candidate is written over.
        File directory = getExternalFilesDir("background");
        File file = null;
        int maxTries = 100;
        for (int attempt = 0; attempt < maxTries; attempt++) {
            String name = "bg_" + System.currentTimeMillis() + ".jpg";
            file = new File(directory, name);
            if (!file.exists()) break;
        }
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        int quality = 100;
        // The bitmap is written at quality 100 to the chosen file, and its absolute path is
        // returned.
        ActivityUtils.saveJpeg(originalBitmap, quality, file);
        return file.getAbsolutePath();
    }

    public final void postWorkerMessage(int workerCommand) {
        // The Message comes from the pool, already targeted at workerHandler, and the command goes
        // in arg1. workerHandler must be non-null, which holds from the end of onCreate until
        // onDestroy.
        Message message = workerHandler.obtainMessage();
        message.arg1 = workerCommand;
        workerHandler.sendMessage(message);
    }
}
