package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cytatia.mediaplayer.music.R;

/**
 * Loads a list row's artwork on Preconditions.executor() and sets it on the row from the main
 * thread, unless the row shows another item by then. kind: 0 song row, 1 artist row, 2 genre row
 * (which also gets its song count), 3 a Themes background thumbnail, 4 an album, playlist or
 * folder row (album art for "al_" keys, else the song's).
 */
public final class BitmapLoadTask implements Runnable {
    public final int kind;
    public final ItemViewHolder holder;

    public BitmapLoadTask(SongViewHolder holder) {
        this.kind = 0;
        this.holder = holder;
    }

    public BitmapLoadTask(ArtistViewHolder holder) {
        this.kind = 1;
        this.holder = holder;
    }

    public BitmapLoadTask(GenreViewHolder holder) {
        this.kind = 2;
        this.holder = holder;
    }

    public BitmapLoadTask(ThemeViewHolder holder) {
        this.kind = 3;
        this.holder = holder;
    }

    public BitmapLoadTask(RowViewHolder holder) {
        this.kind = 4;
        this.holder = holder;
    }

    @Override
    public void run() {
        Context context = holder.itemView.getContext();
        switch (kind) {
            case 0: {
                SongViewHolder song = (SongViewHolder) holder;
                long songId = song.songId;
                String key = KeyFormatter.join("s_", songId);
                Bitmap bitmap = loadSongBitmap(context, key, songId, song.albumId);
                if (bitmap == null) return;
                song.itemView.post(() -> {
                    if (song.songId == songId) song.artImage.setImageBitmap(bitmap);
                });
                break;
            }
            case 1: {
                ArtistViewHolder artist = (ArtistViewHolder) holder;
                long artistId = artist.artistId;
                Bitmap bitmap = ArtistGenreAdapter.loadArtistBitmap(context, artistId);
                artist.itemView.post(() -> {
                    if (artist.artistId == artistId) artist.coverImage.setImageBitmap(bitmap);
                });
                break;
            }
            case 3: {
                // A user image (type 3) is read from its file, a built-in one from its drawable;
                // the thumbnail is kept in memory under "bg_theme_" + key.
                ThemeViewHolder theme = (ThemeViewHolder) holder;
                String key = theme.key;
                int size = context.getResources().getInteger(R.integer.size_bm_song);
                Bitmap source = theme.type == 3 && theme.payload != null
                        ? BitmapFactory.decodeFile(theme.payload)
                        : BitmapFactory.decodeResource(context.getResources(), theme.imageRes);
                Bitmap bitmap = MediaActions.resizeBitmap(source, size * 2);
                if (bitmap == null) return;
                ActivityHolder.getInstance().putBitmap("bg_theme_" + key, bitmap);
                theme.itemView.post(() -> {
                    if (key.equals(theme.key)) theme.previewImage.setImageBitmap(bitmap);
                });
                break;
            }
            case 4: {
                RowViewHolder row = (RowViewHolder) holder;
                String key = row.key;
                long artId = row.artId;
                Bitmap bitmap = key.startsWith("al_") ? loadAlbumBitmap(context, key, artId) : loadSongBitmap(context, key, artId, 0);
                if (bitmap == null) return;
                row.itemView.post(() -> {
                    if (key.equals(row.key)) row.coverImage.setImageBitmap(bitmap);
                });
                break;
            }
            default: {
                GenreViewHolder genreHolder = (GenreViewHolder) holder;
                AlbumItem genre = genreHolder.genre;
                Bitmap bitmap = ArtistGenreAdapter.loadGenreBitmap(context, genreHolder, genre.id);
                genreHolder.itemView.post(() -> {
                    if (genreHolder.genre == genre) {
                        genreHolder.coverImage.setImageBitmap(bitmap);
                        genreHolder.countText.setText(MediaActions.formatSongCount(context, Math.max(genre.count, 0)));
                    }
                });
                break;
            }
        }
    }

    /** An album's art (memory, disk, the MediaStore, else the placeholder), cached like song art. */
    public static Bitmap loadAlbumBitmap(Context context, String key, long albumId) {
        Bitmap bitmap = ActivityHolder.getInstance().getBitmap(key);
        if (bitmap != null) return bitmap;
        bitmap = ImageDiskCache.getInstance(context).getBitmap(key);
        if (bitmap == null) {
            int size = context.getResources().getInteger(R.integer.size_bm_song);
            Bitmap art = MediaActions.loadArtwork(context, albumId);
            if (art == null) art = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_song_art);
            bitmap = MediaActions.scaleBitmap(art, size);
            if (bitmap == null) return null;
            ImageDiskCache.getInstance(context).putBitmap(key, bitmap);
        }
        ActivityHolder.getInstance().putBitmap(key, bitmap);
        return bitmap;
    }

    /**
     * A song's artwork: memory cache, disk cache, its embedded picture, its album's art, else the
     * placeholder; what was found is cached in memory and on disk.
     */
    public static Bitmap loadSongBitmap(Context context, String key, long songId, long albumId) {
        Bitmap bitmap = ActivityHolder.getInstance().getBitmap(key);
        if (bitmap != null) return bitmap;
        bitmap = ImageDiskCache.getInstance(context).getBitmap(key);
        if (bitmap == null) {
            int size = context.getResources().getInteger(R.integer.size_bm_song);
            Bitmap art = MediaActions.loadTrackBitmap(context, songId);
            if (art == null) art = MediaActions.loadArtwork(context, albumId);
            if (art == null) art = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_song_art);
            bitmap = MediaActions.scaleBitmap(art, size);
            if (bitmap == null) return null;
            ImageDiskCache.getInstance(context).putBitmap(key, bitmap);
        }
        ActivityHolder.getInstance().putBitmap(key, bitmap);
        return bitmap;
    }
}
