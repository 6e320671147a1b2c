package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The in-memory bitmap cache of the process: artwork keyed "s_", "al_", "ar_", "ge_" + id,
 * theme thumbnails "bg_theme_" + key, and the app background "bm_background_app(_blur)".
 * Sized to an eighth of the heap, counted in kilobytes.
 */
public final class ActivityHolder {
    private static ActivityHolder instance;

    public final LruCache<String, Bitmap> memoryCache;

    private ActivityHolder() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024L / 8L);
        memoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    public static synchronized ActivityHolder getInstance() {
        if (instance == null) {
            instance = new ActivityHolder();
        }
        return instance;
    }

    /** The cached bitmap, or null. */
    public final Bitmap getBitmap(String key) {
        return key == null ? null : memoryCache.get(key);
    }

    /** Caches a bitmap; a null key or bitmap is ignored. */
    public final void putBitmap(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            memoryCache.put(key, bitmap);
        }
    }

    public final void removeBitmap(String key) {
        if (key != null) {
            memoryCache.remove(key);
        }
    }
}
