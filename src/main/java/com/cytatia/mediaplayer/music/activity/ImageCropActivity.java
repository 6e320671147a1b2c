/*
 * Prepares the image-crop screen. It themes the buttons with the text colour, reads the image URI
 * and the square flag from the intent, and starts CropTask on a background thread while a progress
 * bar is shown. Cancel and rotate use CropClickListener modes 0 and 1, save uses
 * SaveClickListener, and back presses go to ToolbarMenuListener mode 5.
 */
package com.cytatia.mediaplayer.music.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.cropImage.ContentViewCrop;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActivityUtils;
import unnamed.CropClickListener;
import unnamed.CropTask;
import unnamed.LocaleHelper;
import unnamed.SaveClickListener;
import unnamed.ThemeColors;
import unnamed.ToolbarMenuListener;

public class ImageCropActivity extends MyActivity {

    public static final int requestCode = 0;
    public ContentViewCrop cropView;
    public ProgressBar progressBar;
    public boolean isLoading;
    public Uri imageUri;
    public boolean isSquare;
    public Bitmap bitmap;

    public int rotation = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        LocaleHelper.apply(this);
        ThemeColors themeColors = ThemeColors.getInstance(this);
        setTheme(themeColors.getThemeResId());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);

        ActivityUtils.setupWindow(this);

        SharedPreferences sp = (SharedPreferences) themeColors.prefs;
        // The background keeps this value unless style_themes is at least 6 and dark_mode is off,
        // in which case it becomes -1. For example, style 7 in light mode uses -1, and style 7 in
        // dark mode keeps the first value.
        int colorRes = -16777216;
        if (sp.getInt("style_themes", 0) >= 6 && !sp.getBoolean("dark_mode", false)) {
            colorRes = -1;
        }
        findViewById(R.id.background).setBackgroundColor(colorRes);

        int cPrimary = themeColors.getTextColor();
        cropView = findViewById(R.id.contentView);

        ImageButton buttonRotate = findViewById(R.id.buttonRotate);
        buttonRotate.setColorFilter(cPrimary);

        progressBar = findViewById(R.id.progressBar);

        Button btnSave = findViewById(R.id.buttonSave);
        btnSave.setTextColor(cPrimary);
        Drawable iconSave = ActivityUtils.getTintedDrawable(this, R.drawable.ic_button_save, cPrimary);
        btnSave.setCompoundDrawablesRelative(iconSave, null, null, null);

        Button btnCancel = findViewById(R.id.buttonCancel);
        btnCancel.setTextColor(cPrimary);
        Drawable iconCancel = ActivityUtils.getTintedDrawable(this, R.drawable.ic_button_cancel, cPrimary);
        btnCancel.setCompoundDrawablesRelative(iconCancel, null, null, null);
        btnCancel.setOnClickListener(new CropClickListener(this, 0));

        imageUri = getIntent().getData();
        String value = getIntent().getStringExtra("key_spuare");
        // isSquare is set only when the extra equals "spuare" exactly; if it is missing or
        // different, it stays false.
        if (value != null && value.equals("spuare")) {
            isSquare = true;
        }

        // isLoading and the progress bar are set before the task is queued, so the screen shows
        // loading until the task changes them.
        isLoading = true;
        progressBar.setVisibility(View.VISIBLE);
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.execute(new CropTask(this, 3));
        executor.shutdown();

        buttonRotate.setOnClickListener(new CropClickListener(this, 1));

        btnSave.setOnClickListener(new SaveClickListener(1, this, btnSave));

        getOnBackPressedDispatcher().addCallback(this, new ToolbarMenuListener(5, this));
    }

}
