package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.cytatia.mediaplayer.music.R;

import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's MediaStore helpers: song queries, song uris and paths, artwork loading, counts and
 * times as text, and the song actions of the menus and the selection bar: play, share, delete,
 * set as ringtone.
 */
public final class MediaActions {
    /** Columns read into a MediaItem by querySongs. */
    public static final String[] SONG_COLUMNS = {"_id", "duration", "title", "artist", "album_id", "_data"};

    private MediaActions() {
    }

    /** The audio table of the external volume. */
    public static Uri audioContentUri() {
        return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }

    /** The content uri of one song. */
    public static Uri getSongUri(long id) {
        return ContentUris.withAppendedId(audioContentUri(), id);
    }

    /** The artwork uri of one song (its album art as the media provider serves it). */
    public static Uri artworkUri(long songId) {
        return Uri.parse("content://media/external/audio/media/" + songId + "/albumart");
    }

    /** A query on the audio table; null when the provider is missing or refuses. The caller closes it. */
    public static Cursor query(Context context, String[] projection, String selection, String[] args, String order) {
        try {
            return context.getContentResolver().query(audioContentUri(), projection, selection, args, order);
        } catch (Exception e) {
            CrashlyticsWrapper.getInstance().recordException(e);
            return null;
        }
    }

    /** The songs matching a selection, in the given order, as MediaItems (id, duration, title, artist, album id, path). */
    public static ArrayList<MediaItem> querySongs(Context context, String selection, String[] args, String order) {
        return readSongs(query(context, SONG_COLUMNS, selection, args, order));
    }

    /** The songs of one genre, through the genre's members table (before Android R the audio table has no genre_id). */
    public static ArrayList<MediaItem> querySongsByGenre(Context context, long genreId) {
        Cursor cursor = null;
        try {
            Uri uri = MediaStore.Audio.Genres.Members.getContentUri("external", genreId);
            cursor = context.getContentResolver().query(uri, SONG_COLUMNS, null, null, "title");
        } catch (Exception e) {
            CrashlyticsWrapper.getInstance().recordException(e);
        }
        return readSongs(cursor);
    }

    private static ArrayList<MediaItem> readSongs(Cursor cursor) {
        ArrayList<MediaItem> list = new ArrayList<>();
        if (cursor == null) {
            return list;
        }
        try {
            int idCol = cursor.getColumnIndex("_id");
            int durationCol = cursor.getColumnIndex("duration");
            int titleCol = cursor.getColumnIndex("title");
            int artistCol = cursor.getColumnIndex("artist");
            int albumCol = cursor.getColumnIndex("album_id");
            int dataCol = cursor.getColumnIndex("_data");
            while (cursor.moveToNext()) {
                MediaItem item = new MediaItem(cursor.getLong(idCol), durationCol >= 0 ? cursor.getLong(durationCol) : 0L,
                        cursor.getString(titleCol), artistCol >= 0 ? cursor.getString(artistCol) : null);
                if (albumCol >= 0) {
                    item.albumId = cursor.getLong(albumCol);
                }
                if (dataCol >= 0) {
                    item.path = cursor.getString(dataCol);
                }
                list.add(item);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The file path of a song, or null when it is not found. */
    public static String getSongPath(Context context, long id) {
        Cursor cursor = query(context, new String[]{"_data"}, "_id =?", new String[]{String.valueOf(id)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** "3:07" or "1:02:07" for a length in milliseconds. */
    public static String formatDuration(long millis) {
        long seconds = Math.max(millis, 0L) / 1000L;
        long hours = seconds / 3600L;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, (seconds / 60L) % 60L, seconds % 60L);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60L, seconds % 60L);
    }

    /** A count in the user's number format, e.g. 1,234. */
    public static String formatNumber(long number) {
        return NumberFormat.getInstance().format(number);
    }

    public static String formatNumber(Context context, long number) {
        return formatNumber(number);
    }

    /** "1 song", "12 songs". */
    public static String formatSongCount(Context context, long count) {
        return context.getResources().getQuantityString(R.plurals.count_songs, (int) Math.min(count, Integer.MAX_VALUE), formatNumber(count));
    }

    /** A title as shown: the "unknown" text stands in for an empty or "<unknown>" tag. */
    public static String formatTitle(Context context, String title) {
        if (title == null || title.trim().isEmpty() || "<unknown>".equals(title)) {
            return context.getString(R.string.unknown_title);
        }
        return title;
    }

    /** Shares the songs' audio files through the system chooser. */
    public static void shareItems(Context context, List<? extends MediaItem> songs) {
        if (songs == null || songs.isEmpty()) {
            return;
        }
        Intent intent;
        if (songs.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, getSongUri(songs.get(0).id));
        } else {
            ArrayList<Uri> uris = new ArrayList<>();
            for (MediaItem song : songs) {
                uris.add(getSongUri(song.id));
            }
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType("audio/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share));
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Makes the song the phone's ringtone and says so. Callers first make sure the app may write
     * system settings (Settings.System.canWrite).
     */
    public static void setRingtone(Context context, long id, String title) {
        try {
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, getSongUri(id));
            Toast.makeText(context, context.getString(R.string.ringtone_set, title), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            CrashlyticsWrapper.getInstance().recordException(e);
            Toast.makeText(context, R.string.ringtone_not_set, Toast.LENGTH_SHORT).show();
        }
    }

    /** "12 artists", "3 albums", "5 genres" (mode 1, 2, 4) or "7 songs" (any other mode). */
    public static String getTitle(Context context, int mode, long count) {
        int plurals = mode == 1 ? R.plurals.count_artists : mode == 2 ? R.plurals.count_albums
                : mode == 4 ? R.plurals.count_genres : R.plurals.count_songs;
        return context.getResources().getQuantityString(plurals, (int) Math.min(count, Integer.MAX_VALUE), formatNumber(count));
    }

    /** The disk-cache key of an album's artwork (the key the album lists use). */
    public static String artworkKey(long albumId) {
        return KeyFormatter.join("al_", albumId);
    }

    /** Puts an album's artwork into the disk cache under artworkKey; nothing when it has none. */
    public static void saveArtwork(Context context, long albumId) {
        Bitmap artwork = loadArtwork(context, albumId);
        if (artwork != null) {
            ImageDiskCache.getInstance(context).putBitmap(artworkKey(albumId), artwork);
        }
    }

    /** The album art of an album, or null when it has none. */
    public static Bitmap loadArtwork(Context context, long albumId) {
        Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
        int size = context.getResources().getInteger(R.integer.size_bm_song);
        return loadBitmap(context, uri, size, size);
    }

    /** The song's own picture (embedded in its file), or null. */
    public static Bitmap loadTrackBitmap(Context context, long songId) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, getSongUri(songId));
            byte[] picture = retriever.getEmbeddedPicture();
            if (picture == null) {
                return null;
            }
            int size = context.getResources().getInteger(R.integer.size_bm_song);
            return decodeBitmap(picture, size, size);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Reads an image from a content uri, subsampled to about width x height; null on any failure. */
    public static Bitmap loadBitmap(Context context, Uri uri, int width, int height) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                if (in == null) {
                    return null;
                }
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, width, height);
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return in == null ? null : BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** Decodes image bytes, subsampled to about width x height. */
    public static Bitmap decodeBitmap(byte[] data, int width, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, width, height);
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static int sampleSize(int outWidth, int outHeight, int width, int height) {
        int sample = 1;
        while (width > 0 && height > 0 && outWidth / (sample * 2) >= width && outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    /** A square bitmap of size x size: the centre of the source, scaled. */
    public static Bitmap scaleBitmap(Bitmap source, int size) {
        if (source == null) {
            return null;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, size, size, true);
    }

    /** Scales a bitmap down so its longer side is at most maxSize, keeping its shape. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxSize) {
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSize) {
            return bitmap;
        }
        float scale = maxSize / (float) longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** A copy of the bitmap with the colour drawn over it (SRC_ATOP), as the background filter. */
    public static Bitmap applyColorFilter(Bitmap bitmap, int color) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, 0f, 0f, paint);
        return result;
    }

    /** Which of the three placeholder images an artist or genre without artwork gets (0..2). */
    public static int placeholderIndex(long id) {
        return (int) (Math.abs(id) % 3L);
    }

    /** Plays the songs of the picked rows (songs, or all songs of artists, albums, genres,
     * playlists or folders) as the new queue: in order from the first, or shuffled from a random one. */
    public static void play(Context context, java.util.LinkedHashMap<?, ?> rows, boolean shuffle) {
        if (rows == null) return;
        ArrayList<MediaItem> songs = LibraryLoader.songsOf(context, rows.values());
        if (songs.isEmpty()) return;
        if (shuffle) QueueManager.getInstance(context).playShuffled(new java.util.Random().nextInt(songs.size()), songs);
        else QueueManager.getInstance(context).play(0, songs);
    }

    /** Shares the audio files of the picked rows (songs, or the songs of artists, albums, ...). */
    public static void share(Context context, java.util.LinkedHashMap<?, ?> rows) {
        if (rows != null) {
            shareItems(context, LibraryLoader.songsOf(context, rows.values()));
        }
    }

    /**
     * Deletes the songs of the picked rows. From Android 11 the system asks the user through
     * launcher (MediaStore's delete request) and deletes; before, the delete sheet deletes them one
     * by one. Either way "action_result_delete" then reloads the lists.
     */
    public static void delete(androidx.fragment.app.FragmentActivity activity,
                              androidx.activity.result.ActivityResultLauncher<androidx.activity.result.IntentSenderRequest> launcher,
                              java.util.LinkedHashMap<?, ?> rows) {
        if (rows == null) return;
        ArrayList<MediaItem> songs = LibraryLoader.songsOf(activity, rows.values());
        if (songs.isEmpty()) return;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            ArrayList<Uri> uris = new ArrayList<>();
            for (MediaItem song : songs) {
                uris.add(getSongUri(song.id));
            }
            android.app.PendingIntent request = MediaStore.createDeleteRequest(activity.getContentResolver(), uris);
            launcher.launch(new androidx.activity.result.IntentSenderRequest.Builder(request.getIntentSender()).build());
        } else {
            DeleteActionDialogFragment sheet = new DeleteActionDialogFragment();
            android.os.Bundle args = new android.os.Bundle();
            args.putParcelableArrayList("action_key", songs);
            sheet.setArguments(args);
            sheet.show(activity.getSupportFragmentManager(), "delete");
        }
    }
}
