/*
 * Starts the app from SplashActivity along its two permission paths. With audio read permission
 * granted, the splash finishes and hands over to DefaultActivity, whose window must show both
 * songs. With the permission refused, the splash shows a dialog holding the explanation string.
 * Time moves only through idle, which advances the main looper. The window text is flattened by
 * texts for substring checks.
 */
package com.cytatia.mediaplayer.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.cytatia.mediaplayer.music.activity.DefaultActivity;
import com.cytatia.mediaplayer.music.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import unnamed.ListCache;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void freshProcess() {
        // The tabs' list cache lives as long as the app's process: each test is a new start.
        ListCache.clear();
    }

    /**
     * Moves Robolectric's main-looper clock forward and runs tasks that become due, with no real
     * sleep.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void launchOpensMainScreenWithTheSongs() {
        File music = TestMedia.folder();
        TestMedia.writeWav(music, "a.wav", "Alpha Song", "Artist One", "Album A", "Rock");
        TestMedia.writeWav(music, "b.wav", "Beta Song", "Artist Two", "Album B", "Jazz");
        TestMedia.register(music);
        // The permission is granted before the splash is built, so its check at creation passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls for up to 30 × 200 ms = 6 s of looper time and stops as soon as the splash is
        // finishing.
        for (int i = 0; i < 30 && !splash.isFinishing(); i++) {
            idle(200);
        }
        // The splash's hand-over intent is recorded by the shadow instead of being launched, so
        // the main screen is built from it by hand.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DefaultActivity.class.getName(), next.getComponent().getClassName());

        DefaultActivity main = Robolectric.buildActivity(DefaultActivity.class, next).setup().visible().get();
        // One second of looper time lets the songs tab load its rows.
        idle(1000);
        String rows = texts(main.getWindow().getDecorView());
        // The collected text is the failure message, so a failing run shows what was on screen.
        assertTrue(rows, rows.contains("Alpha Song") && rows.contains("Beta Song"));
    }

    @Test
    public void refusedPermissionShowsTheExplanation() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(500);
        // The shadow records the splash's runtime permission request, which provides the request
        // code and permission names to answer with.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(request);
        // -1 is PackageManager.PERMISSION_DENIED, which answers the request as refused.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(splash.getString(R.string.audio_reading_rights)));
    }

    /**
     * Walks the view tree in pre-order and appends each TextView's text followed by '|'. For
     * example, a layout holding labels "A" then "B" gives "A|B|". Containers contribute only their
     * children's text.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
