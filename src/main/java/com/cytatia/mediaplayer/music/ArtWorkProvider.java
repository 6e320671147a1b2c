/*
 * Serves album artwork as read-only files for content URIs of the form artwork/<digits>. openFile
 * turns the last path segment into an album id and, under the disk cache's lock, looks for that
 * album's cached file, asking MediaActions.saveArtwork to create it when it is absent. If no file
 * can be opened, a shared gray PNG placeholder is streamed through a pipe instead. Only getType
 * and openFile do real work; query and insert return null, update and delete return 0.
 */
package com.cytatia.mediaplayer.music;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import unnamed.MediaActions;
import unnamed.ImageDiskCache;
import unnamed.CrashlyticsWrapper;

public class ArtWorkProvider extends ContentProvider {
    /**
     * PNG bytes of the placeholder, built on the first createPlaceholderArtwork call and reused by
     * every later call because the field is static.
     */
    public static byte[] artworkPng;
    /**
     * UriMatcher(-1) makes match() return -1 for any URI that is not registered, so code 1 below
     * is the only recognised case.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(-1);

    static {
        // The # wildcard only matches a segment of digits, so artwork/42 yields code 1 while
        // artwork/abc does not match.
        uriMatcher.addURI("com.cytatia.mediaplayer.music.artworkprovider", "artwork/#", 1);
    }

    @Override // android.content.ContentProvider
    public final int delete(Uri uri, String str, String[] strArr) {
        return 0;
    }

    @Override // android.content.ContentProvider
    public final String getType(Uri uri) {
        // Only artwork URIs report a MIME type; every other URI gets null.
        if (uriMatcher.match(uri) == 1) {
            return "image/*";
        }
        return null;
    }

    public static ParcelFileDescriptor createPlaceholderArtwork() throws IOException {
        if (artworkPng == null) {
            // plain gray 32x32 image, encoded once and reused
            Bitmap albumImage = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(albumImage);
            canvas.drawColor(-7829368);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            albumImage.compress(Bitmap.CompressFormat.PNG, 100, out);
            artworkPng = out.toByteArray();
        }
        // The whole PNG is written into the write end pipe[1], which auto-closes after the try
        // block so the reader sees end of stream; a write failure is swallowed and the read end is
        // still returned.
        ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
        try (ParcelFileDescriptor.AutoCloseOutputStream stream = new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1])) {
            stream.write(artworkPng);
            stream.flush();
        } catch (Exception e) {
        }
        return pipe[0];
    }

    @Override // android.content.ContentProvider
    public final ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = null;
        if (uriMatcher.match(uri) == 1) {
            String albumIdString = uri.getLastPathSegment();
            // albumId stays 0 when the segment is empty or fails to parse, for example when a
            // digit string overflows a long; the parse error is recorded and lookup goes on with
            // id 0.
            long albumId = 0;
            if (!TextUtils.isEmpty(albumIdString)) {
                try {
                    albumId = Long.parseLong(albumIdString);
                } catch (Exception e) {
                    CrashlyticsWrapper.getInstance().recordException(e);
                }
            }
            Context context = getContext();
            if (context != null && ImageDiskCache.tryInitialize(context)) {
                ImageDiskCache cache = ImageDiskCache.getInstance(context);
                // Holding the cache lock keeps the exists check, the save and the second lookup
                // together, so other code using this lock cannot interleave with them.
                synchronized (cache.lock) {
                    if (cache.cache != null && !cache.cache.isClosed()) {
                        // Cache file name is the album's artwork key plus ".0" inside the cache
                        // directory, so album 42 maps to artworkKey(42) followed by .0.
                        file = new File(cache.cache.directory, MediaActions.artworkKey(albumId).concat(".0"));
                        if (!file.exists()) {
                            MediaActions.saveArtwork(context, albumId);
                            file = new File(cache.cache.directory, MediaActions.artworkKey(albumId).concat(".0"));
                        }
                    }
                }
                // Checked again because saveArtwork may not have produced the file.
                if (file != null && file.exists()) {
                    // 268435456 = ParcelFileDescriptor.MODE_READ_ONLY
                    return ParcelFileDescriptor.open(file, 268435456);
                }
            }
            // Reached when the context is null, the cache cannot be initialised, the cache is
            // closed, or no file exists even after saving.
            try {
                return createPlaceholderArtwork();
            } catch (Exception e2) {
                CrashlyticsWrapper.getInstance().recordException(e2);
            }
        }
        // Runs for non-matching URIs and when the placeholder fails; the base
        // ContentProvider.openFile throws FileNotFoundException.
        return super.openFile(uri, mode);
    }

    @Override // android.content.ContentProvider
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override // android.content.ContentProvider
    public final boolean onCreate() {
        return true;
    }

    @Override // android.content.ContentProvider
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override // android.content.ContentProvider
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
