package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import org.jaudiotagger.audio.SupportedFileFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Locale;

/** Window, dialog, drawable, bitmap and permission helpers shared by the screens. */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** A copy of the drawable tinted with the colour, bounded to its own size (ready for compound drawables). */
    public static Drawable getTintedDrawable(Context context, int resId, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        drawable = drawable.mutate();
        drawable.setTint(color);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * Edge to edge: the screen draws behind transparent system bars (the screens apply the
     * insets themselves), with bar icons dark on the light colour styles.
     */
    public static void setupWindow(Activity activity) {
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        ThemeColors colors = ThemeColors.getInstance(activity);
        boolean light = colors.prefs.getInt("style_themes", 0) >= 6 && !colors.prefs.getBoolean("dark_mode", false);
        applyStatusBarTheme(activity, light);
    }

    /** Dark status and navigation bar icons for a light style, light icons otherwise. */
    public static void applyStatusBarTheme(Activity activity, boolean light) {
        Window window = activity.getWindow();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(light);
        controller.setAppearanceLightNavigationBars(light);
    }

    /** Tints every menu icon with the theme's text colour. */
    public static void tintMenu(Context context, Menu menu) {
        int color = ThemeColors.getInstance(context).getTextColor();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon = icon.mutate();
                icon.setTint(color);
                item.setIcon(icon);
            }
        }
    }

    /** Width for dialogs and bottom sheets: the screen's shorter side, so they are not stretched in landscape. */
    public static int getDialogWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /** After show(): a transparent window (the layout draws its own background) at the dialog width. */
    public static void applyDialogStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(getDialogWidth(dialog.getContext()), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * A blurred copy: the bitmap is scaled by scale (e.g. 0.2) and box-blurred three times with
     * the radius (at most 25), which is close to a gaussian blur.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float scale, int radius) {
        if (bitmap == null) {
            return null;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int r = Math.max(1, Math.min(radius, 25));
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, r);
            boxBlur(buffer, pixels, height, width, r);
        }
        small.setPixels(pixels, 0, width, 0, 0, width, height);
        return small;
    }

    /** One horizontal box-blur pass from src (w x h) into dst, transposed (h x w). */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r) {
        int div = r * 2 + 1;
        for (int y = 0; y < h; y++) {
            int a = 0, red = 0, green = 0, blue = 0;
            int row = y * w;
            for (int i = -r; i <= r; i++) {
                int p = src[row + Math.min(w - 1, Math.max(i, 0))];
                a += p >>> 24; red += (p >> 16) & 0xff; green += (p >> 8) & 0xff; blue += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                dst[x * h + y] = ((a / div) << 24) | ((red / div) << 16) | ((green / div) << 8) | (blue / div);
                int pIn = src[row + Math.min(x + r + 1, w - 1)];
                int pOut = src[row + Math.max(x - r, 0)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                green += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                blue += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    /** Writes the bitmap as a JPEG file; false when it could not be written. */
    public static boolean saveJpeg(Bitmap bitmap, int quality, File file) {
        if (bitmap == null) {
            return false;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            CrashlyticsWrapper.getInstance().recordException(e);
            return false;
        }
    }

    /** Whether the app may read the device's audio (READ_MEDIA_AUDIO from Android 13, storage before). */
    public static boolean canReadMedia(Context context) {
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_AUDIO
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** An activity that is neither finishing nor destroyed. */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Whether the file exists and its tags can be read and written (a format the tag library knows). */
    public static boolean isEditable(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (SupportedFileFormat format : SupportedFileFormat.values()) {
            if (format.getFilesuffix().equals(ext)) {
                return true;
            }
        }
        return false;
    }

    /** Shows text with the first case-insensitive match of highlight in the accent colour (search results). */
    public static void setHighlightedText(TextView view, String highlight, String text) {
        if (text == null || TextUtils.isEmpty(highlight)) {
            view.setText(text);
            return;
        }
        int start = text.toLowerCase(Locale.getDefault()).indexOf(highlight.toLowerCase(Locale.getDefault()));
        if (start < 0) {
            view.setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(ThemeColors.getInstance(view.getContext()).getAccentColor()),
                start, Math.min(text.length(), start + highlight.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannable);
    }

    /** The current folder in the folder path bar: text colour, bold. */
    public static void stylePathCurrent(Context context, TextView view) {
        view.setTextColor(ThemeColors.getInstance(context).getTextColor());
        view.setTypeface(null, Typeface.BOLD);
    }

    /** A parent folder in the path bar: unselected colour, normal weight. */
    public static void stylePathParent(Context context, TextView view) {
        view.setTextColor(ThemeColors.getInstance(context).getNeutralColor());
        view.setTypeface(null, Typeface.NORMAL);
    }

    // The app's store page, from the main other menu and the settings' developer page.
    public static void openDeveloperPage(Activity activity) {
        try {
            activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                    android.net.Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        } catch (Exception e) {
            CrashlyticsWrapper.getInstance().recordException(e);
        }
    }
}
