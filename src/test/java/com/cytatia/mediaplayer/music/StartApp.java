/*
 * Runs the app's start path under Robolectric and reports it to standard output. start lets the
 * splash run in 200 ms steps until it finishes or shows a dialog, and answers its permission
 * request the first time one appears. If the splash then started DefaultActivity, that screen is
 * built from the same intent, since Robolectric only records starts. Whichever screen was reached
 * last is then printed as labelled lines and drawn into a PNG, with any open dialog drawn on top.
 */
package com.cytatia.mediaplayer.music;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.mediaplayer.music.activity.DefaultActivity;
import com.cytatia.mediaplayer.music.activity.SplashActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): the host's part only. It serves the audio files of -Dmusic.dir
 * through the MediaStore stand-in, grants or refuses the audio permission (-Dpermission=grant or
 * deny), launches the app at SplashActivity as the launcher would, follows it to the main screen,
 * prints what the screen shows and saves a screenshot to -Dscreenshot (default target/start.png).
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        File music = new File(System.getProperty("music.dir", "music"));
        TestMedia.register(music);
        // Any value other than "deny" counts as grant, a misspelt value included.
        boolean grant = !"deny".equals(System.getProperty("permission", "grant"));
        String permission = Manifest.permission.READ_MEDIA_AUDIO;
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permission);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        Activity shown = splash;
        boolean answered = false;
        // At most 50 steps of 200 ms, so 10 s of looper time; the loop stops early once the splash
        // finishes or any dialog appears.
        for (int i = 0; i < 50 && !splash.isFinishing() && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The request is answered only once, so later steps do not answer the same request
            // again.
            if (!answered) {
                answered = answerPermission(splash, grant);
            }
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        // With no start, or a start of any other screen, the splash itself is what gets printed
        // and captured.
        if (next != null && next.getComponent() != null
                && DefaultActivity.class.getName().equals(next.getComponent().getClassName())) {
            shown = Robolectric.buildActivity(DefaultActivity.class, next).setup().visible().get();
            // Gives the main screen 2 s of looper time to load its lists before it is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        print(shown);
        screenshot(shown, new File(System.getProperty("screenshot", "target/start.png")));
    }

    // Robolectric has no system permission prompt: answer the pending request as the user would.
    private static boolean answerPermission(SplashActivity splash, boolean grant) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (request == null) {
            // No request yet: the loop tries again on its next step.
            return false;
        }
        int[] results = new int[request.requestedPermissions.length];
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED; each requested permission gets the
        // same answer.
        java.util.Arrays.fill(results, grant ? 0 : -1);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /**
     * Prints the screen's class and toolbar title, the texts of any open dialog, the tab titles
     * with the selected one in brackets (for example "Tabs: A [B] C" when tab 1 is selected), and
     * one line per row of the first visible list.
     */
    private static void print(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            System.out.println("Toolbar: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView(), "  ");
        }
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        if (tabs != null) {
            StringBuilder names = new StringBuilder("Tabs:");
            for (int i = 0; i < tabs.getTabCount(); i++) {
                // A tab with no custom view or title view is printed as an empty name.
                View custom = tabs.getTabAt(i).getCustomView();
                TextView title = custom == null ? null : custom.findViewById(R.id.title_view);
                names.append(i == tabs.getSelectedTabPosition() ? " [" : " ").append(title == null ? "" : title.getText())
                        .append(i == tabs.getSelectedTabPosition() ? "]" : "");
            }
            System.out.println(names);
        }
        RecyclerView list = findVisibleList(activity.getWindow().getDecorView());
        if (list != null) {
            System.out.println("Rows:");
            // Only the rows that are laid out as children are printed, not every adapter item.
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder row = new StringBuilder();
                collectTexts(list.getChildAt(i), row);
                System.out.println("  " + row.toString().trim());
            }
        }
    }

    /**
     * Depth-first search that returns the first shown RecyclerView with at least one child. An
     * empty list is passed over, so a filled list later in the tree can still be found.
     */
    private static RecyclerView findVisibleList(View view) {
        // isShown also requires every ancestor to be visible and the view to be attached, so a
        // hidden subtree is skipped as a whole.
        if (view.getVisibility() != View.VISIBLE || !view.isShown()) {
            return null;
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > 0) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findVisibleList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void printTexts(View view, String indent) {
        StringBuilder texts = new StringBuilder();
        collectTexts(view, texts);
        System.out.println(indent + texts.toString().trim());
    }

    /**
     * INVISIBLE and GONE views are skipped along with their children. Each non-empty text is
     * followed by " | ", so after the callers' trim, "a | b | " prints as "a | b |".
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void screenshot(Activity activity, File out) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the size of the laid-out decor view; a width or height of 0 makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // A dialog has a window of its own: it is drawn over the screen, centred.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // A dialog window that has not been laid out is measured at exactly 9/10 of the screen
            // width, with its height at most the screen's. At w360dp xhdpi the screen is 720 px
            // wide, so the dialog is 648 px.
            if (window.getWidth() == 0) {
                window.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() * 9 / 10, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.AT_MOST));
                window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            }
            // Centres the dialog: each offset is (screen − dialog) / 2, so 720 and 648 give 36 px
            // on the left.
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // Uses the absolute file so that a bare name such as start.png still has a parent
        // directory to create.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
