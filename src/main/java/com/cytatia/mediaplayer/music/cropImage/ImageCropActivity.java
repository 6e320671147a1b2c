/*
 * Sets up a screen that loads the image given by the intent's data URI into a crop view on a
 * background thread, with a progress bar shown while it loads, and wires rotate, save and cancel
 * buttons. Colors come from AppPreferences: the accent color tints every button and its icon, and
 * the background is white or black depending on the theme style and dark mode.
 */
package com.cytatia.mediaplayer.music.cropImage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.j;
import androidx.fragment.app.h0;

import com.google.android.gms.internal.consent_sdk.b0;
import com.cytatia.mediaplayer.music.AppPreferences;
import com.cytatia.mediaplayer.music.R;

public class ImageCropActivity extends j {
    public ContentViewCrop contentView;
    public ProgressBar progressBar;
    public Bitmap bitmap;
    public Uri imageUri;
    /**
     * Passed to the save listener as its request code, so a change here changes what the save
     * handler receives.
     */
    public static final int requestCode = 0;
    public boolean loading;
    public int rotation = 0;
    public boolean squareCrop;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreferences preferences = AppPreferences.getInstance(this);
        // The theme is applied before setContentView so the layout inflates with the chosen
        // theme's attributes.
        setTheme(preferences.getThemeResId());
        setContentView(R.layout.activity_image_crop);
        b0.c0(this);
        // White is used only when style_themes is 6 or more and dark mode is off. For example,
        // style 7 with dark mode off gives white, while style 7 with dark mode on, or style 3,
        // gives black.
        int color = preferences.getInt(0, "style_themes") >= 6 && !preferences.getBoolean("dark_mode", false) ? Color.WHITE : Color.BLACK;
        findViewById(R.id.background).setBackgroundColor(color);
        int colorManager = preferences.getAccentColor();
        contentView = findViewById(R.id.contentView);
        ImageButton buttonRotate = findViewById(R.id.buttonRotate);
        buttonRotate.setColorFilter(colorManager);

        progressBar = findViewById(R.id.progressBar);
        Button buttonSave = findViewById(R.id.buttonSave);
        buttonSave.setTextColor(colorManager);
        Drawable drawableSave = b0.D(this, R.drawable.ic_button_save, colorManager);
        buttonSave.setCompoundDrawablesRelative(drawableSave, null, null, null);
        Button buttonCancel = findViewById(R.id.buttonCancel);
        buttonCancel.setTextColor(colorManager);
        Drawable drawableCancel = b0.D(this, R.drawable.ic_button_cancel, colorManager);
        buttonCancel.setCompoundDrawablesRelative(drawableCancel, null, null, null);
        buttonCancel.setOnClickListener(new CropClickListener(this, 0));
        imageUri = getIntent().getData();
        String action = getIntent().getStringExtra("key_spuare");
        // Square cropping is enabled only when the extra exactly matches "spuare". A missing extra
        // or any other value leaves squareCrop false.
        if (action != null && action.equals("spuare")) {
            squareCrop = true;
        }
        // The loading flag and the visible progress bar are set before the loader thread starts,
        // so they already reflect the load when that thread begins work.
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        // The load runs off the main thread with this activity and selector 2 passed to the task.
        Thread loadCropImageTask = new Thread(new CropLoaderTask(this, 2));
        loadCropImageTask.start();
        buttonRotate.setOnClickListener(new CropClickListener(this, 1));
        buttonSave.setOnClickListener(new SaveClickListener(this, requestCode, buttonSave));
        r().a(this, new h0(9, this, true));
    }
}
