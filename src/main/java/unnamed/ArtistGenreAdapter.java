/*
 * Builds artist or genre rows. Each cover image is looked up in a memory cache, then a disk cache,
 * then taken from the artwork of a matching song, and otherwise from a fixed placeholder; the slow
 * steps run on background tasks. Genre song counts are also filled in lazily. Selection lives in
 * the view model's selected map, which toggle and selectAll change before refreshing rows. Taps
 * and menu clicks go to the host.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.mediaplayer.music.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Lists artists in mode 0 and genres in mode 1; every method casts data and picks holders by
 * the same mode, so mode and view model must agree.
 */
public final class ArtistGenreAdapter extends RecyclerView.Adapter<ItemViewHolder> implements SectionTitleProvider {
   public final Context context;
   /**
    * Either an ArtistListViewModel or a GenreListViewModel, fetched from the owner's store, so it
    * outlives this adapter.
    */
   public final ScreenViewModel data;
   public final SongItemListener host;
   /**
    * Text that setHighlightedText marks inside each row's name; it is shared by all rows.
    */
   public String highlightText;
   public final int mode;
   /**
    * Placeholder covers for artists with no artwork; placeholderIndex picks one by artist id.
    */
   public static final int[] artistImages = new int[]{
      R.drawable.image_artist_1,
      R.drawable.image_artist_2,
      R.drawable.image_artist_3
   };
   public static final int[] genreImages = new int[]{
      R.drawable.image_genres_1,
      R.drawable.image_genres_2,
      R.drawable.image_genres_3
   };

   /**
    * Any mode other than 1 falls to the artist view model, but the other methods treat only 0 as
    * artist, so mode must be 0 or 1.
    */
   public ArtistGenreAdapter(ViewModelStoreOwner owner, SongItemListener listener, Context context, int mode) {
      this.mode = mode;
      switch (mode) {
         case 1:
            this.context = context;
            this.host = listener;
            this.data = new ViewModelProvider(owner).get(GenreListViewModel.class);
            break;
         default:
            this.context = context;
            this.host = listener;
            this.data = new ViewModelProvider(owner).get(ArtistListViewModel.class);
      }
   }

   /**
    * The disk cache is checked first. On a miss, the artwork of the first song by this artist is
    * used; if that is missing, a placeholder is used. The result is scaled to size_bm_song,
    * written to disk and always put in the memory cache.
    */
   public static Bitmap loadArtistBitmap(Context context, long artistId) {
      String key = KeyFormatter.join("ar_", artistId);
      Bitmap bitmap = ImageDiskCache.getInstance(context).getBitmap(key);
      if (bitmap == null) {
         Cursor cursor = MediaActions.query(context, new String[]{"_id"}, "artist_id =?", new String[]{KeyFormatter.join("", artistId)}, null);
         // It stays 0 when the query returns nothing, and artworkUri(0) is then expected to yield
         // no bitmap, so the placeholder is used.
         long songId = 0L;
         if (cursor != null) {
            if (cursor.moveToFirst()) {
               songId = cursor.getLong(cursor.getColumnIndex("_id"));
            }

            cursor.close();
         }

         int size = context.getResources().getInteger(R.integer.size_bm_song);
         Bitmap artwork = MediaActions.loadBitmap(context, MediaActions.artworkUri(songId), size, size);
         Bitmap source;
         if (artwork == null) {
            // No song artwork was found, so a bundled placeholder is decoded.
            source = BitmapFactory.decodeResource(context.getResources(), artistImages[MediaActions.placeholderIndex(artistId)]);
         } else {
            source = artwork;
         }

         bitmap = MediaActions.scaleBitmap(source, size);
         ImageDiskCache.getInstance(context).putBitmap(key, bitmap);
      }

      // The memory cache is refreshed even after a disk hit, so onBindViewHolder finds the bitmap
      // on the next bind.
      ActivityHolder.getInstance().putBitmap(key, bitmap);
      return bitmap;
   }

   /**
    * Works like loadArtistBitmap, but it also checks the memory cache first. It runs the song
    * query when either the image or the song count is missing, and a negative count means the
    * count is missing.
    */
   public static Bitmap loadGenreBitmap(Context context, GenreViewHolder holder, long genreId) {
      String key = KeyFormatter.join("ge_", genreId);
      Bitmap cached = ActivityHolder.getInstance().getBitmap(key);
      Bitmap bitmap = cached;
      if (cached == null) {
         bitmap = ImageDiskCache.getInstance(context).getBitmap(key);
      }

      // A cached image with a valid count skips all queries. A cached image with a negative count
      // still runs the query, only to fill in the count.
      if (bitmap == null || holder != null && holder.genre.count < 0) {
         long songId = 0L;
         int songCount = 0;
         // From API 30 the audio table is filtered by genre_id. Older releases query the genre's
         // members URI instead.
         if (Build.VERSION.SDK_INT >= 30) {
            Cursor cursor = MediaActions.query(context, new String[]{"_id"}, "genre_id =?", new String[]{"" + genreId}, null);
            if (cursor != null) {
               if (cursor.moveToFirst()) {
                  songId = cursor.getLong(cursor.getColumnIndex("_id"));
               }

               // Taken whether or not the cursor has rows. An empty cursor gives 0.
               songCount = cursor.getCount();
               cursor.close();
            }
         } else {
            String[] projection = new String[]{"audio_id", "title", "artist", "duration"};
            Cursor cursor = null;

            try {
               // A failed query is logged and treated as no rows, which gives count 0 and no song
               // artwork.
               cursor = context.getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", genreId), projection, null, null, null);
            } catch (Exception e) {
               CrashlyticsWrapper.getInstance().recordException(e);
            }

            if (cursor != null) {
               if (cursor.moveToFirst()) {
                  songId = cursor.getLong(cursor.getColumnIndex("audio_id"));
                  songCount = cursor.getCount();
               }

               cursor.close();
            }
         }

         if (holder != null) {
            AlbumItem boundGenre = holder.genre;
            // The holder may have been rebound to another genre while this task ran, so the count
            // is stored only if the ids still match.
            if (boundGenre.id == genreId) {
               // ExclusionStore turns the raw member count into the shown count. This write makes
               // the count non-negative, so later binds don't query again.
               boundGenre.count = ExclusionStore.getInstance(context).countSongs(genreId, songCount);
            }
         }

         // False when the image came from a cache and only the count needed filling.
         if (bitmap == null) {
            int size = context.getResources().getInteger(R.integer.size_bm_song);
            Bitmap artwork = MediaActions.loadBitmap(context, MediaActions.artworkUri(songId), size, size);
            if (artwork == null) {
               artwork = BitmapFactory.decodeResource(context.getResources(), genreImages[MediaActions.placeholderIndex(genreId)]);
            }

            bitmap = MediaActions.scaleBitmap(artwork, size);
            ImageDiskCache.getInstance(context).putBitmap(key, bitmap);
         }
      }

      ActivityHolder.getInstance().putBitmap(key, bitmap);
      return bitmap;
   }

   /**
    * Selection mode lasts as long as the selected map exists, even when it is empty.
    */
   public boolean isSelectionMode() {
      switch (this.mode) {
         case 0:
            return ((ArtistListViewModel)this.data).selected != null;
         default:
            return ((GenreListViewModel)this.data).selected != null;
      }
   }

   @Override
   public String getSectionTitle(int position) {
      switch (this.mode) {
         case 0:
            ArtistListViewModel artists = (ArtistListViewModel)this.data;
            if (position >= 0 && position < artists.items.size()) {
               String artistName = ((ArtistItem)artists.items.get(position)).title;
               if (artistName != null && artistName.length() > 0) {
                  return artistName.substring(0, 1);
               }
            }
            return " ";
         default:
            GenreListViewModel genres = (GenreListViewModel)this.data;
            if (position >= 0 && position < genres.items.size()) {
               String genreName = ((AlbumItem)genres.items.get(position)).title;
               if (genreName != null && genreName.length() > 0) {
                  return genreName.substring(0, 1);
               }
            }

            return " ";
      }
   }

   @Override
   public int getItemCount() {
      switch (this.mode) {
         case 0:
            return ((ArtistListViewModel)this.data).items.size();
         default:
            return ((GenreListViewModel)this.data).items.size();
      }
   }

   @Override
   public void onBindViewHolder(ItemViewHolder holder, int position) {
      switch (this.mode) {
         case 0:
            ArtistViewHolder artistHolder = (ArtistViewHolder)holder;
            View artistView = artistHolder.itemView;
            ArtistListViewModel artists = (ArtistListViewModel)this.data;
            // The guard skips binding if the list shrank before this bind ran.
            if (position < artists.items.size()) {
               ArtistItem artist = (ArtistItem)artists.items.get(position);
               // Rows in the selected map get the highlighted background. The map is keyed by item
               // id.
               if (artists.selected != null && artists.selected.containsKey(artist.id)) {
                  artistView.setBackgroundResource(R.drawable.bg_item_selecter);
               } else {
                  artistView.setBackgroundResource(R.drawable.bg_item);
               }

               // The menu button is hidden rather than removed while selecting, so the row layout
               // does not shift.
               if (this.isSelectionMode()) {
                  artistHolder.menuButton.setVisibility(View.INVISIBLE);
               } else {
                  artistHolder.menuButton.setVisibility(View.VISIBLE);
               }

               TextView nameText = artistHolder.nameText;
               String highlight = this.highlightText;
               String artistName = artist.title;
               long artistId = artist.id;
               ActivityUtils.setHighlightedText(nameText, highlight, artistName);
               String countText = MediaActions.formatSongCount(this.context, artist.count);
               artistHolder.countText.setText(countText);
               // The holder remembers its artist so the background load knows which image to
               // fetch.
               artistHolder.artistId = artistId;
               // Uses a memory cache hit when there is one. Otherwise the row waits for a
               // BitmapLoadTask on the shared executor.
               Bitmap artistBitmap = ActivityHolder.getInstance().getBitmap("ar_" + artistId);
               if (artistBitmap != null) {
                  artistHolder.coverImage.setImageBitmap(artistBitmap);
               } else {
                  Preconditions.executor().execute(new BitmapLoadTask(artistHolder));
               }
            }
            break;
         default:
            GenreViewHolder genreHolder = (GenreViewHolder)holder;
            View genreView = genreHolder.itemView;
            GenreListViewModel genres = (GenreListViewModel)this.data;
            if (position < genres.items.size()) {
               AlbumItem genre = (AlbumItem)genres.items.get(position);
               if (genres.selected != null && genres.selected.containsKey(genre.id)) {
                  genreView.setBackgroundResource(R.drawable.bg_item_selecter);
               } else {
                  genreView.setBackgroundResource(R.drawable.bg_item);
               }

               if (this.isSelectionMode()) {
                  genreHolder.menuButton.setVisibility(View.INVISIBLE);
               } else {
                  genreHolder.menuButton.setVisibility(View.VISIBLE);
               }

               ActivityUtils.setHighlightedText(genreHolder.nameText, this.highlightText, genre.title);
               Bitmap genreBitmap = ActivityHolder.getInstance().getBitmap("ge_" + genre.id);
               if (genreBitmap != null) {
                  genreHolder.coverImage.setImageBitmap(genreBitmap);
               }

               int songCount = genre.count;
               // A count that is not yet known (negative) is shown as 0 until the background task
               // fills it in.
               String countText = MediaActions.formatSongCount(this.context, Math.max(songCount, 0));
               genreHolder.countText.setText(countText);
               // A negative count means it has not been computed yet.
               if (genreBitmap == null || songCount < 0) {
                  // The task reads holder.genre, and loadGenreBitmap compares its id to detect
                  // rebinding.
                  genreHolder.genre = genre;
                  Preconditions.executor().execute(new BitmapLoadTask(genreHolder));
               }
            }
      }
   }

   @Override
   public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      ItemViewHolder holder;
      switch (this.mode) {
         case 0:
            holder = new ArtistViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_artist_item, parent, false));
            break;
         default:
            holder = new GenreViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_genres_item, parent, false));
      }

      return holder;
   }

   /**
    * A row's clicks: a tap opens the row or, in selection mode, picks it; a long press starts
    * selection mode with the row picked; the "more" button opens the row menu.
    */
   public void bindClicks(ItemViewHolder holder, View menuButton) {
      holder.itemView.setOnClickListener(v -> {
         // This is NO_POSITION (negative) while the holder is unbound or being removed, so clicks
         // in that state are ignored.
         int position = holder.getBindingAdapterPosition();
         if (position < 0) return;
         if (isSelectionMode()) {
            toggle(position);
         } else {
            host.onItemClick(position);
         }
      });
      holder.itemView.setOnLongClickListener(v -> {
         int position = holder.getBindingAdapterPosition();
         // Returning false here lets the long press fall through to the system when the row has no
         // position.
         if (position < 0) return false;
         toggle(position);
         return true;
      });
      menuButton.setOnClickListener(v -> {
         int position = holder.getBindingAdapterPosition();
         if (position >= 0) host.showItemMenu(v, position);
      });
   }

   /** Picks or unpicks a row (starting selection mode if needed) and tells the host. */
   public void toggle(int position) {
      // A stale position does nothing, so a click that races a list update can't cast or index
      // past the end.
      if (position < 0 || position >= data.items.size()) return;
      boolean starting = data.selected == null;
      if (starting) {
         // An empty map is created first, so the rest of the method can assume selection mode is
         // on.
         data.selected = new LinkedHashMap();
      }
      Object item = data.items.get(position);
      // Artists carry ids as ArtistItem and genres as AlbumItem, so the mode chooses the cast.
      long id = mode == 0 ? ((ArtistItem) item).id : ((AlbumItem) item).id;
      if (data.selected.containsKey(id)) {
         data.selected.remove(id);
      } else {
         data.selected.put(id, item);
      }
      // On entering selection mode every row's menu button must hide, so all rows are rebound.
      // Otherwise only the tapped row changes.
      if (starting) {
         notifyDataSetChanged();
      } else {
         notifyItemChanged(position);
      }
      host.onSelectionChanged(position);
   }

   /**
    * Replaces any existing selection with a fresh map of every item, keyed by id in list order. If
    * two items share an id, only the later one is kept.
    */
   public void selectAll() {
      switch (this.mode) {
         case 0:
            LinkedHashMap artistMap = new LinkedHashMap();
            ArtistListViewModel artists = (ArtistListViewModel)this.data;
            ArrayList artistItems = artists.items;
            int artistCount = artistItems.size();
            for (int index = 0; index < artistCount; index++) {
               ArtistItem artist = (ArtistItem)artistItems.get(index);
               artistMap.put(artist.id, artist);
            }

            artists.selected = artistMap;
            // A full refresh is needed because every row's background and menu button can change.
            this.notifyDataSetChanged();
            break;
         default:
            LinkedHashMap genreMap = new LinkedHashMap();
            GenreListViewModel genres = (GenreListViewModel)this.data;
            ArrayList genreItems = genres.items;
            int genreCount = genreItems.size();
            for (int index = 0; index < genreCount; index++) {
               AlbumItem genre = (AlbumItem)genreItems.get(index);
               genreMap.put(genre.id, genre);
            }

            genres.selected = genreMap;
            this.notifyDataSetChanged();
      }
   }
}
