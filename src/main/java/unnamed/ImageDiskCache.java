/*
 * A process-wide disk cache of bitmaps, stored as JPEG at quality 95 in an LRU store under a
 * DiskLruCache folder. getInstance creates the singleton lazily, and tryInitialize starts a
 * background task and reports whether the instance is ready yet. Every read, write and removal
 * holds the instance lock and does nothing when the store failed to open or has been closed.
 * Exceptions are recorded to the crash reporter or swallowed rather than thrown, so a null bitmap
 * simply means a miss.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageDiskCache
{
    public static final Bitmap.CompressFormat compressFormat;
    /**
     * Stays null if opening the store failed; every method checks for this before use.
     */
    public LruDiskStore cache;
    /**
     * Guards cache so that reads, writes and clear never overlap on one instance.
     */
    public final Object lock;
    /**
     * Set by getInstance once the singleton exists, even if its store could not be opened.
     */
    public static volatile boolean initialized;
    public static ImageDiskCache instance;
    /**
     * Set when tryInitialize starts the background task, so a second call does not start another
     * one.
     */
    public static volatile boolean initializing;
    
    static {
        compressFormat = Bitmap.CompressFormat.JPEG;
        instance = null;
        initialized = false;
        initializing = false;
    }
    
    public ImageDiskCache(final Context context) {
        this.lock = new Object();
        synchronized (this.lock) {
            try {
                final File cacheDirectory = getCacheDirectory(context);
                // min is the shorter screen side in pixels. For example, a 1080x2400 screen gives
                // 1080, which is not above 1080, so the store gets 50 MB.
                final int min = Math.min(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels);
                // Cache size grows with the smaller screen dimension: 70, 50 or 30 MB.
                this.cache = LruDiskStore.open(cacheDirectory, (long)((min > 1080) ? 70 : ((min > 720) ? 50 : 30)) * 1048576L);

            }
            catch (Exception ex) {
                // On failure cache stays null and the instance acts as permanently empty.
                CrashlyticsWrapper.getInstance().recordException(ex);
            }
            // Wakes any threads waiting on lock once setup has finished, whether it succeeded or
            // not.
            this.lock.notifyAll();
        }
    }
    /**
     * Opens value 0's dirty file while holding the store's monitor, then compresses the bitmap
     * outside it. The result is whatever compress reports.
     */
    public static boolean writeBitmap(final Bitmap bitmap, final CacheEditor editor) throws IOException {
        final LruDiskStore store = (LruDiskStore) editor.cache;
        OutputStream outputStream;

        synchronized (store) {
            final CacheEntry entry = (CacheEntry) editor.entry;
            // The editor must still own its entry; a stale editor gets an IllegalStateException.
            if (entry.currentEditor != editor) {
                throw new IllegalStateException();
            }
            // For an entry that is not yet readable, marks value 0 as written in the editor's
            // flags.
            if (!entry.readable) {
                ((boolean[]) editor.written)[0] = true;
            }
            final File dirtyFile = entry.getDirtyFile(0);
            try {
                outputStream = new ErrorCatchingOutputStream(editor, new FileOutputStream(dirtyFile));
            }
            catch (FileNotFoundException ex) {
                ((LruDiskStore) editor.cache).directory.mkdirs();
                // Retries once after creating the store directory, in case it did not exist.
                try {
                    outputStream = new ErrorCatchingOutputStream(editor, new FileOutputStream(dirtyFile));
                }
                catch (FileNotFoundException ex2) {
                    // If the file still cannot be opened, the bytes go to the store's null stream.
                    outputStream = LruDiskStore.nullOutputStream;
                }
            }
        }
        // try-with-resources closes the buffer, which flushes the remaining JPEG bytes to the
        // file.
        try (final BufferedOutputStream os = new BufferedOutputStream(outputStream, 8192)) {
            return bitmap.compress(ImageDiskCache.compressFormat, 95, os);
        }
    }
    /**
     * Prefers the external cache dir when external storage is mounted or not removable, and falls
     * back to internal storage. It returns a DiskLruCache folder inside that dir.
     */
    public static File getCacheDirectory(final Context context) {
        File file = null;
        if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            file = context.getExternalCacheDir();
        }
        if (file == null) {
            file = context.getCacheDir();
        }
        // Clears the cache folder kept beside the cache directory.
        final File file2 = new File(file.getParent(), "DiskLruCache");
        // Only plain files directly inside the sibling folder are deleted; File.delete does not
        // remove a directory that still has contents.
        if (file2.exists() && file2.isDirectory()) {
            final File[] listFiles = file2.listFiles();
            if (listFiles != null) {
                for (final File file3 : listFiles) {
                    file3.delete();
                }
            }
        }
        return new File(file.getAbsoluteFile(), "DiskLruCache");
    }
    /**
     * Synchronized on the class so concurrent first calls build only one instance, always from the
     * application context.
     */
    public static synchronized ImageDiskCache getInstance(final Context context) {
        if (ImageDiskCache.instance == null) {
            ImageDiskCache.instance = new ImageDiskCache(context.getApplicationContext());
        }
        ImageDiskCache.initialized = true;
        return ImageDiskCache.instance;
    }
    /**
     * Returns the flag as it stands at call time, so the first call normally returns false. A
     * fresh pool runs the task and is shut down at once, which lets the task finish but accepts no
     * more work.
     */
    public static boolean tryInitialize(final Context context) {
        if (!ImageDiskCache.initialized && !ImageDiskCache.initializing) {
            ImageDiskCache.initializing = true;
            final Context applicationContext = context.getApplicationContext();
            final ExecutorService executorService = Executors.newCachedThreadPool();
            executorService.execute(new BackgroundTask(applicationContext, 1));
            executorService.shutdown();
        }
        return ImageDiskCache.initialized;
    }
    /**
     * Closes the store and deletes its files, then drops the singleton so the next getInstance
     * opens a new store. Later calls on this instance find it closed and return early.
     */
    public void clear() {
        synchronized (this.lock) {
            try {
                if (this.cache != null && !this.cache.isClosed()) {
                    this.cache.close();
                    FileHelper.deleteContents(this.cache.directory);
                }
                ImageDiskCache.instance = null;
            }
            catch (Exception ex) {
                CrashlyticsWrapper.getInstance().recordException(ex);
            }
        }
    }
    /**
     * Returns the decoded bitmap for key. It returns null on a miss, when the store is
     * unavailable, or when reading fails. The snapshot is closed on every path.
     */
    public Bitmap getBitmap(final String key) {
        synchronized (this.lock) {
            if (this.cache == null || this.cache.isClosed()) {
                return null;
            }
            try {
                final CacheSnapshot snapshot = this.cache.get(key);
                if (snapshot != null) {
                    final Bitmap decodeStream;
                    try {
                        final InputStream is = ((InputStream[])snapshot.inputStreams)[0];
                        if (is == null) {
                            if (is != null) {
                                is.close();
                            }
                            decodeStream = null;
                        }
                        else {
                            try {
                                // Decodes through an 8 KB buffer; closing the buffer also closes
                                // the snapshot's stream.
                                try (final BufferedInputStream bis = new BufferedInputStream(is, 8192)) {
                                    decodeStream = BitmapFactory.decodeStream((InputStream)bis);
                                }
                            }
                            catch (Throwable readError) {
                                // On a read error, still tries to close the raw stream, keeping
                                // any close failure as a suppressed exception.
                                try {
                                    is.close();
                                }
                                catch (Throwable closeError) {
                                    readError.addSuppressed(closeError);
                                }
                                throw readError;
                            }
                            is.close();
                        }
                    }
                    catch (Throwable readError) {
                        try {
                            snapshot.close();
                        }
                        catch (Throwable closeError) {
                            readError.addSuppressed(closeError);
                        }
                        throw readError;
                    }
                    snapshot.close();
                    return decodeStream;
                }
                if (snapshot != null) {
                    snapshot.close();
                }
            }
            catch (Exception ex) {
                CrashlyticsWrapper.getInstance().recordException(ex);
            }
        }
        return null;
    }
    /**
     * Stores bitmap under key; a null bitmap is ignored. A failed compress aborts the edit, and a
     * thrown exception aborts it quietly without recording it.
     */
    public void putBitmap(final String key, final Bitmap bitmap) {
        if (bitmap != null) {
            synchronized (this.lock) {
                if (this.cache != null && !this.cache.isClosed()) {
                    CacheEditor editor = null;
                    try {
                        editor = this.cache.edit(key);
                        // A null editor means no edit could be started for this key, so nothing is
                        // written.
                        if (editor != null) {
                            if (writeBitmap(bitmap, editor)) {
                                this.cache.flush();
                                // If the editor reports errors, the edit is completed as
                                // unsuccessful and the key removed, so no partial image stays
                                // readable.
                                if (editor.hasErrors) {
                                    LruDiskStore.completeEdit((LruDiskStore)editor.cache, editor, false);
                                    ((LruDiskStore)editor.cache).remove(((CacheEntry)editor.entry).key);
                                }
                                else {
                                    LruDiskStore.completeEdit((LruDiskStore)editor.cache, editor, true);
                                }
                            }
                            else {
                                editor.abort();
                            }
                        }
                    }
                    catch (Exception ex) {
                        if (editor != null) {
                            try {
                                editor.abort();
                            }
                            catch (Exception ex2) {}
                        }
                    }
                }
            }
        }
    }
    /**
     * Removes key from the store; does nothing when the store is missing or closed.
     */
    public void remove(final String key) {
        synchronized (this.lock) {
            try {
                if (this.cache == null) {
                    return;
                }
                if (this.cache.isClosed()) {
                    return;
                }
                this.cache.remove(key);
            }
            catch (Exception ex) {
                CrashlyticsWrapper.getInstance().recordException(ex);
            }
        }
    }

}
