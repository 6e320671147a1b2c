/*
 * Builds the settings screen: it applies the saved locale and theme, sets up a tinted toolbar and
 * the shared background, then shows three switches loaded from the shared preferences. Each
 * settings row gets a SettingClickListener built with its own index from 0 to 5, and that listener
 * decides what a click does. The switches are public fields, so code outside onCreate can read or
 * flip them after onCreate has assigned them. The toolbar's home button closes the screen with the
 * app's enter and exit animations.
 */
package com.cytatia.mediaplayer.music.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.cytatia.mediaplayer.music.R;

import unnamed.ActivityUtils;
import unnamed.AppStateHolder;
import unnamed.LocaleHelper;
import unnamed.SettingClickListener;
import androidx.appcompat.app.ActionBar;
import unnamed.ThemeColors;

/**
 * The switch fields stay null until onCreate has found them in the inflated layout.
 */
public class SettingActivity extends MyActivity {

    public static final int DEFAULT_VALUE=0;
    public SwitchCompat switchVolume, switch_headphone_bluetooth,
            switchHeadphone;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The locale and the theme must be applied before super.onCreate and setContentView;
        // otherwise the layout would inflate with the default language and theme.
        LocaleHelper.apply(this);
        ThemeColors themeColors = ThemeColors.getInstance(this);
        setTheme(themeColors.getThemeResId());
        super.onCreate(savedInstanceState);
        ActivityUtils.setupWindow(this);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(themeColors.getTextColor());
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(
                    ActivityUtils.getTintedDrawable(this, R.drawable.ic_backperssed,
                            themeColors.getTextColor())
            );
            actionBar.setTitle(getString(R.string.setting));
        }
        ImageView backgroundImage = findViewById(R.id.imageBackground);
        new AppStateHolder(this, backgroundImage).applyBackground();
        switch_headphone_bluetooth=
                findViewById(R.id.switch_headphone_bluetooth);
        switchHeadphone= findViewById(R.id.switchHeadphone);
        switchVolume=findViewById(R.id.switchVolume);
        // The three flags use fixed defaults when nothing has been saved yet: auto-play on connect
        // is true, volume pause/play is false and headphone pause is true.
        boolean auto_play_connected_bluetooth= ThemeColors.getInstance(this).prefs
                .getBoolean("key_auto_play_connected_bluetooth",
                        true
                );
        switch_headphone_bluetooth.setChecked(auto_play_connected_bluetooth);
        View auto_play= findViewById(R.id.item_headphone_and_bluetooth);
        // Index 0 is the row for connected headphones and Bluetooth, and index 1 is the volume
        // row; the listener knows which row it serves only through this number.
        auto_play.setOnClickListener(new SettingClickListener(this, 0));
        boolean volume_pause_play=ThemeColors.getInstance(this).prefs
                .getBoolean("key_volume_pause_play", false);
        switchVolume.setChecked(volume_pause_play);
        View volume= findViewById(R.id.item_volume);
        volume.setOnClickListener(new SettingClickListener(this, 1));

        // The about row shows two strings joined by a comma, with the second one lowercased.
        String about= getString(R.string.privacy_policy)+", "+
                getString(R.string.version).toLowerCase();
        TextView textView=findViewById(R.id.textAbout);
        textView.setText(about);
        View itemAbout= findViewById(R.id.item_about);
        itemAbout.setOnClickListener(new SettingClickListener(this, 2));
        boolean headphone_pause=ThemeColors.getInstance(this).prefs
                .getBoolean("key_headphone_pause",
                        true
                );
        switchHeadphone.setChecked(headphone_pause);
        View headphoneConnect=
                findViewById(R.id.item_headphone);
        headphoneConnect.setOnClickListener
                (new SettingClickListener(this, 3));

        View developerPage = findViewById(R.id.item_page_developer);
        developerPage.setOnClickListener
                (new SettingClickListener(this, 4));
        View clearCache= findViewById(R.id.item_clear_cache);
        clearCache.setOnClickListener
                (new SettingClickListener(this, 5));
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled here. Every other item, and this one too after
        // finishing, falls through to the superclass result.
        if(item.getItemId()==android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
        }
        return super.onOptionsItemSelected(item);
    }




}
