/*
 * Robolectric tests of the premium purchase and the ads it turns off, with billing from
 * TestBilling and ads that the tests put into the managers themselves. Before each test, billing
 * is reset to unpaid, premium is cleared, and the InterstitialManager, ReviewPrompter and
 * AppOpenManager singletons are dropped so that fresh ones are built. One song, Song A by Artist
 * A, is also served. Tests reach the premium screen through the main screen's other menu. They
 * place fake ads directly in the managers' fields and check both the screens and the stored flags.
 */
package com.cytatia.versionpremium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.TestBilling;
import com.cytatia.mediaplayer.music.AppOpenManager;
import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.TestMedia;
import com.cytatia.mediaplayer.music.activity.DefaultActivity;
import com.cytatia.mediaplayer.music.activity.MyApplication;
import com.cytatia.mediaplayer.music.activity.SongOfListActivity;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.InterstitialManager;
import unnamed.ReviewCompleteListener;
import unnamed.ReviewPrompter;
import unnamed.ThemeColors;

/**
 * Premium over the Play Billing stand-in (unpaid unless the test says paid) and the interstitial
 * over the ads stand-in (no ad unless the test puts one in).
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    /**
     * The Robolectric application; it serves as the context for the managers and ThemeColors.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void unpaid() {
        TestBilling.reset();
        PremiumReview.setPremium(false);
        InterstitialManager.instance = null;
        ReviewPrompter.instance = null;
        AppOpenManager.instance = null;
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        File music = TestMedia.folder();
        TestMedia.writeWav(music, "a.wav", "Song A", "Artist A", "Album A", "Rock");
        TestMedia.register(music);
    }

    @After
    public void resetStatics() {
        TestBilling.reset();
        InterstitialManager.instance = null;
    }

    private static void idle() {
        // Runs only the tasks already due on the main looper; delayed ones need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DefaultActivity mainScreen() {
        DefaultActivity main = Robolectric.buildActivity(DefaultActivity.class).setup().visible().get();
        idle();
        return main;
    }

    /** The main screen's other menu, as shown (a bottom sheet); null when it offers no such item. */
    private static View menuItem(DefaultActivity main, int textRes) {
        // Opens the other menu as the toolbar item would; the bottom sheet it shows becomes the
        // latest dialog.
        shadowOf(main).clickMenuItem(R.id.item_other);
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        View row = find(sheet.getWindow().getDecorView(), main.getString(textRes));
        // Climbs from the matched text to its clickable row. A text that is not found gives null,
        // which is how a missing menu entry is reported.
        while (row != null && !row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static View find(View view, String text) {
        // Depth-first search for the first TextView whose whole text equals the given text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** "Remove ads" in the other menu opens the premium screen (set up and answered by billing). */
    private PremiumActivity openPremium(DefaultActivity main) {
        // Throws when the menu no longer offers Remove ads, so this is only called while it is
        // offered.
        menuItem(main, R.string.remove_ads).performClick();
        idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the start, so the premium screen is built from the recorded
        // intent.
        ActivityController<PremiumActivity> controller = Robolectric.buildActivity(PremiumActivity.class, started).setup();
        idle();
        return controller.get();
    }

    @Test
    public void unpaidShowsPriceRestoreFindsNothingAndAdsStay() {
        DefaultActivity main = mainScreen();
        PremiumActivity screen = openPremium(main);
        // The price shown is the one TestBilling reports for the product.
        assertEquals(TestBilling.price(), screen.priceText.getText().toString());
        assertEquals(View.VISIBLE, screen.buyButton.getVisibility());

        screen.buyButton.performClick();   // the purchase flow ends as cancelled
        idle();
        assertEquals(View.VISIBLE, screen.buyButton.getVisibility());

        screen.restoreButton.performClick();
        idle();
        assertEquals(main.getString(R.string.cytatia_library_version_premium_restore_no_premium_found_to_restore),
                ShadowToast.getTextOfLatestToast());

        // Leaving by back must change nothing: still unpaid, ads on, and Remove ads still offered.
        screen.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(screen.isFinishing());
        assertFalse(PremiumReview.isPremium());
        assertTrue(ThemeColors.getInstance(main).isAdsEnabled());
        assertNotNull(menuItem(main, R.string.remove_ads));
    }

    /** An interstitial that reports its show; closing it is up to the test. */
    private static final class FakeInterstitial extends InterstitialAd {
        /**
         * Activities the ad was shown on. show does not close the ad; the test closes it through
         * the stored callback.
         */
        final List<Activity> shownOn = new ArrayList<>();
        FullScreenContentCallback callback;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void setImmersiveMode(boolean immersiveModeEnabled) {
        }

        @Override
        public void show(Activity activity) {
            shownOn.add(activity);
        }
    }

    private static FakeInterstitial loadFakeAd(DefaultActivity main) {
        FakeInterstitial ad = new FakeInterstitial();
        InterstitialManager manager = InterstitialManager.getInstance(main);
        // The ad is put into the manager with an expiry 60 000 ms from now, so it counts as loaded
        // and not expired.
        manager.interstitial = ad;
        manager.expiryTime = System.currentTimeMillis() + 60_000;
        return ad;
    }

    @Test
    public void paidPremiumStopsTheInterstitial() {
        DefaultActivity main = mainScreen();
        FakeInterstitial ad = loadFakeAd(main);
        main.showInterstitialAd(1, 5L, "Artist A");   // with ads on, the loaded ad shows first
        assertEquals(List.of(main), ad.shownOn);
        // The artist screen must wait until the ad is closed.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Acts as the user closing the ad, which lets the pending artist screen open.
        ad.callback.onAdDismissedFullScreenContent();
        assertEquals(SongOfListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Marks the product as owned but not acknowledged; restoring must find it and acknowledge
        // it.
        TestBilling.setOwned(ThemeColors.KEY_PREMIUM);
        PremiumActivity screen = openPremium(main);
        screen.restoreButton.performClick();
        idle();
        assertTrue(TestBilling.isAcknowledged(ThemeColors.KEY_PREMIUM));
        assertEquals(View.GONE, screen.buyButton.getVisibility());
        // Closing the premium screen after the restore leaves ads turned off.
        screen.findViewById(R.id.button_cancel).performClick();
        idle();
        assertFalse(ThemeColors.getInstance(main).isAdsEnabled());

        FakeInterstitial next = loadFakeAd(main);
        main.showInterstitialAd(1, 5L, "Artist A");   // premium: no ad, the artist opens at once
        assertTrue(next.shownOn.isEmpty());
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SongOfListActivity.class.getName(), opened.getComponent().getClassName());
        // Once premium, the other menu no longer offers Remove ads.
        assertNull(menuItem(main, R.string.remove_ads));
    }

    @Test
    public void noAdTapOnArtistOpensItsSongs() {
        DefaultActivity main = mainScreen();
        // Page 1 is Artists; its fragment is looked up by the tag f1 below.
        main.viewPager.setCurrentItem(1, false);   // Artists
        idle();
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("f1").requireView().findViewById(R.id.recyclerView);
        // The list is measured and laid out at 1000 by 1000 px by hand, so that row 0 has a view
        // holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SongOfListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Artist A", opened.getStringExtra("title"));
        // Mode 1 is the same value SearchTest uses to open the artist search.
        assertEquals(1, opened.getIntExtra("mode", -1));
    }

    @Test
    public void pendingReviewIsShownOnResumeAndCounted() {
        // The prompter is replaced before the main screen is built, so the screen uses this one
        // with the fake review manager.
        ReviewPrompter.instance = new ReviewPrompter(app);
        ReviewPrompter prompter = ReviewPrompter.instance;
        prompter.reviewClient = new FakeReviewManager(app);
        // Requesting the flow from the fake manager completes once the looper is idled, which
        // leaves the prompter pending.
        prompter.reviewClient.requestReviewFlow().addOnCompleteListener(new ReviewCompleteListener(12, prompter));
        idle();
        assertTrue(prompter.pending);
        mainScreen();   // resume: the review flow runs once and is counted
        assertFalse(prompter.pending);
        assertNull(prompter.reviewToken);
        // The shown count stored under key_review_rate_count_show_v2 goes from 0 to 1.
        assertEquals(1, ((SharedPreferences) ThemeColors.getInstance(app).prefs).getInt("key_review_rate_count_show_v2", 0));
    }

    /** An app-open ad that reports its show. */
    private static final class FakeAppOpenAd extends AppOpenAd {
        /**
         * Activities the app-open ad was shown on; content callbacks are ignored.
         */
        final List<Activity> shownOn = new ArrayList<>();

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        }

        @Override
        public void show(Activity activity) {
            shownOn.add(activity);
        }
    }

    @Test
    public void appOpenAdShowsOnReturnToForegroundUntilPremium() {
        DefaultActivity main = mainScreen();
        MyApplication application = (MyApplication) app;
        application.onAppForeground(main);   // back in the foreground: no ad yet, one is asked for
        idle();
        AppOpenManager manager = AppOpenManager.getInstance(application);
        // Loading has finished without an ad, so none is available.
        assertFalse(manager.isLoadingAd);   // the stand-in had none
        assertFalse(manager.isAdAvailable());

        FakeAppOpenAd ad = new FakeAppOpenAd();
        manager.appOpenAd = ad;
        // Loaded just now, so the ad counts as fresh.
        manager.loadTime = System.currentTimeMillis();
        application.onAppForeground(main);
        // 100 ms of looper time lets a delayed show run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of(main), ad.shownOn);

        // Premium is set directly in the stored flags; the next return to the foreground must not
        // show the new ad.
        ThemeColors.getInstance(app).putBoolean(ThemeColors.KEY_PREMIUM, true);
        FakeAppOpenAd next = new FakeAppOpenAd();
        manager.appOpenAd = next;
        application.onAppForeground(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(next.shownOn.isEmpty());
    }
}
