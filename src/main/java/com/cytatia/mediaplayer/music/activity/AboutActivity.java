/*
 * Builds the About screen: it applies locale and theme, then fills in the title, version and
 * tappable link lines, and sets the home arrow to close the screen with a custom animation. An
 * extra ad-settings link is shown only when ads are enabled and the consent information reports
 * that privacy options are required. Each link line is a SpannableString whose whole length
 * carries one LinkSpan. The links work only because each TextView also gets a LinkMovementMethod.
 */
package com.cytatia.mediaplayer.music.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.ump.ConsentInformation;
import com.cytatia.mediaplayer.music.R;

import unnamed.LinkSpan;
import unnamed.ActivityUtils;
import unnamed.ThemeColors;
import unnamed.ConsentManager;
import unnamed.LocaleHelper;
import unnamed.AppStateHolder;

public class AboutActivity extends MyActivity {
    public static final int DEFAULT_ZERO = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Locale and theme must be applied before super.onCreate, so the views inflated below pick
        // up both.
        LocaleHelper.apply(this);
        ThemeColors colors = ThemeColors.getInstance(this);
        setTheme(colors.getThemeResId());
        super.onCreate(savedInstanceState);
        ActivityUtils.setupWindow(this);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(colors.getTextColor());
        TextView textViewVersion = findViewById(R.id.text_Version);
        TextView textPrivacy = findViewById(R.id.text_privacy_policy);
        TextView textViewTitle = findViewById(R.id.text_music_player);
        String value = getString(R.string.app_name);
        // Premium builds append " Premium" to the app name, so a name "X" becomes "X Premium".
        if (ThemeColors.getInstance(this).isPremium()) {
            value = value + " Premium";
        }
        textViewTitle.setText(value);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable drawable = ActivityUtils.getTintedDrawable(this, R.drawable.ic_backperssed, colors.getTextColor());
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        getSupportActionBar().setTitle(getString(R.string.about));
        ImageView imageViewBG = findViewById(R.id.imageBackground);
        AppStateHolder manager = new AppStateHolder(this, imageViewBG);
        manager.applyBackground();

        // If the package lookup throws, currentVersion stays null and the version line below is
        // still built from it.
        String currentVersion = null;
        try {
            PackageManager manager2 = getPackageManager();
            // Flags 0 asks for the basic PackageInfo with no optional sections; only versionName
            // is read from it.
            PackageInfo info = manager2.getPackageInfo(getPackageName(), DEFAULT_ZERO);
            currentVersion = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SpannableString policyString = new SpannableString(getString(R.string.privacy_policy));
        // The span covers the whole string, so a tap anywhere on the text hits it.
        policyString.setSpan(new LinkSpan(this, 0), 0, policyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textViewVersion.setText(getString(R.string.version) + " : " + currentVersion);

        textPrivacy.setText(policyString);
        // Without LinkMovementMethod the TextView would not pass taps on to the span's click
        // handling.
        textPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

        String str = getString(R.string.open_source_license);
        // This span is built with a different second argument than the privacy-policy span, so
        // each line gets its own LinkSpan.
        LinkSpan linkSpan = new LinkSpan(this, 1);
        TextView textViewProjectLicense = findViewById(R.id.text_project_license);
        SpannableString spanLinkLicense = new SpannableString(str);
        spanLinkLicense.setSpan(linkSpan, 0, spanLinkLicense.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewProjectLicense.setMovementMethod(LinkMovementMethod.getInstance());
        textViewProjectLicense.setText(spanLinkLicense);
        ThemeColors themeColors = ThemeColors.getInstance(this);
        // The ad-settings row keeps its layout visibility unless both checks pass.
        if (themeColors.isAdsEnabled()) {
            ConsentManager consentManager = ConsentManager.from(this);
            // Reads the consentInformation field of the ConsentManager directly and compares it
            // with the REQUIRED status.
            boolean isRequired = consentManager.consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
            if (isRequired) {
                TextView textViewAdSettings = findViewById(R.id.text_Advertising);
                textViewAdSettings.setVisibility(View.VISIBLE);
                // This LinkSpan is given the ConsentManager instead of an integer.
                LinkSpan linkSpanAd = new LinkSpan(this, consentManager);
                // The label is a fixed literal, not a string resource.
                SpannableString spanAdLink = new SpannableString("Ad settings");
                spanAdLink.setSpan(linkSpanAd, 0, spanAdLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textViewAdSettings.setMovementMethod(LinkMovementMethod.getInstance());
                textViewAdSettings.setText(spanAdLink);
            }
        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes with the custom transition; the call still falls through to
        // super, and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
        }
        return super.onOptionsItemSelected(item);
    }
}
