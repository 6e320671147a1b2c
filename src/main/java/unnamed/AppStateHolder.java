/*
 * Chooses and paints an app background into an ImageView, either a solid dark-mode color, a
 * bundled drawable, or a user bitmap. The bitmap path loads a JPEG from the app's private
 * "background" directory, falls back to a bundled drawable, scales it, tints it and can blur it.
 * The result is cached in ActivityHolder under a key that depends on the constructor used.
 * applyBackground reads from that cache and, on a miss, hands this holder to a TaskRunnable2 on a
 * background thread.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.ThemesActivity;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppStateHolder {

    /**
     * Both constructors set this to 0.
     */
    public final int kind;
    public Object first;
    public Object second;
    public Object third;
    public boolean enabled;
    public boolean active;

    /**
     * Plain variant: caches under "bm_background_app" and uses the regular dark-mode color.
     */
    public AppStateHolder(Context context, ImageView imageView) {
        kind = 0;
        third = "bm_background_app";
        active = false;
        this.first = context;
        this.second = imageView;
        enabled = false;
    }

    /**
     * Blurred variant: caches under "bm_background_app_blur", and enabled selects the popup
     * dark-mode color.
     */
    public AppStateHolder(Context context, ImageView imageView, int blur)
    {
        kind = 0;
        first = context;
        second = imageView;
        enabled = true;
        active = true;
        third = "bm_background_app_blur";
    }

    /**
     * Shrinks the bitmap so its longer side is at most 70% of the screen's longer side and keeps
     * the aspect ratio. For example, on a 1080x2400 screen the limit is 1680, so a 3000x2000
     * bitmap has ratio 0.56 and becomes 1680x1120. A bitmap already within the limit is returned
     * as the same object.
     */
    public static Bitmap scaleBitmapToScreen(Bitmap originalBitmap) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int maxSize = (int) (Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) * 0.7f);
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        int largerSide = Math.max(width, height);
        if (largerSide <= maxSize) {
            return originalBitmap;
        }
        float ratio = ((float) maxSize) / ((float) largerSide);
        int newWidth = (int) (width * ratio);
        int newHeight = (int) (height * ratio);
        return Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true);
    }

    public static File getBackgroundDir(Context context) {
        ContextWrapper contextWrapper = new ContextWrapper(context);
        // Mode 0 is Context.MODE_PRIVATE, so the directory is private to the app.
        File directory = contextWrapper.getDir("background", 0);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    /**
     * Decodes background.jpg as ARGB_8888.
     */
    public static Bitmap loadBackgroundBitmap(Context context) {
        File file = new File(getBackgroundDir(context), "background.jpg");
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        }

        // This covers both a missing file and a file that fails to decode. In either case the
        // bundled bg_1 drawable is decoded and written back to background.jpg through saveJpeg
        // with 95, so later calls find a file.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_1, options);
            ActivityUtils.saveJpeg(bitmap, 95, file);
        }

        return bitmap;
    }

    /**
     * Steps run in a fixed order: load, scale down, tint, optionally blur, then store under
     * cacheKey. Blurring the scaled bitmap keeps the blur input small. A stored color of 0 means
     * no tint.
     */
    public static Bitmap cacheBackgroundBitmap(Context context, String cacheKey, boolean applyBlur) {
        Bitmap bitmap = scaleBitmapToScreen(loadBackgroundBitmap(context));
        int filterColor = ThemeColors.getInstance(context).prefs.getInt("theme_color_filter_background", 0);
        if (filterColor != 0) {
            bitmap = MediaActions.applyColorFilter(bitmap, filterColor);
        }
        if (applyBlur) {
            float amount = 0.2f;
            int radius = 25;
            bitmap = ActivityUtils.blurBitmap(context, bitmap, amount, radius);
        }
        ActivityHolder.getInstance().putBitmap(cacheKey, bitmap);
        return bitmap;
    }

    /**
     * Does nothing when no ImageView was given.
     */
    public void applyBackground() {
        int themeColorRes;
        Bitmap cachedBitmap;
        Context context = (Context) first;
        ImageView imageView2 = (ImageView) second;
        if (imageView2 == null) {
            return;
        }

        ThemeColors themeColors = ThemeColors.getInstance(context);
        boolean isDarkMode = themeColors.prefs.getBoolean("dark_mode", false);

        // Dark mode wins over any chosen background. The image is cleared so that the solid color
        // is not covered.
        if (isDarkMode) {
            if (enabled) {
                themeColorRes = R.color.colorDarkModePopup;
            } else {
                themeColorRes = R.color.colorDarkMode;
            }
            int colorValue = context.getColor(themeColorRes);
            imageView2.setImageDrawable(null);
            imageView2.setBackgroundColor(colorValue);
        } else {
            int backgroundId = themeColors.prefs.getInt("id_background_resource_v2", 0);
            // A nonzero id selects a bundled background picked in ThemesActivity, tinted with the
            // same filter color used for bitmaps.
            if (backgroundId != 0) {
                imageView2.setColorFilter(ThemeColors.getInstance(context).prefs.getInt("theme_color_filter_background", 0));
                imageView2.setImageResource(ThemesActivity.getBackgroundDrawableRes(backgroundId));
            } else {
                // The cache key is the string chosen by the constructor, so blurred and plain
                // bitmaps are cached separately.
                cachedBitmap = ActivityHolder.getInstance().getBitmap((String) third);
                if (cachedBitmap != null) {
                    imageView2.setImageBitmap(cachedBitmap);
                } else {
                    // Each cache miss creates a new pool. shutdown lets the already submitted task
                    // finish but accepts no more work, so the pool does not linger.
                    ExecutorService executor = Executors.newCachedThreadPool();
                    executor.execute(new TaskRunnable2(7, this));
                    executor.shutdown();
                }
            }
        }
    }
}
