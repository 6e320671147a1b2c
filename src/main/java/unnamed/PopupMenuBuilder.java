/*
 * Collects menu rows in items through addItem and addLine, then show builds a bottom-sheet dialog
 * from them. The header is filled from whichever of the six subject fields is set, or from title.
 * Artwork comes from a bitmap cache or from a background ArtworkLoadTask. The subject fields and
 * title must be assigned before show, which reads them only once per call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cytatia.mediaplayer.music.R;
import com.cytatia.mediaplayer.music.activity.MyActivity;
import com.cytatia.mediaplayer.music.customview.IconView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A bottom-sheet menu: a header for the item it is about (or a plain title), then one row per
 * added item. Picking a row closes the sheet and passes the row's id to listener.
 */
final public class PopupMenuBuilder  {
    /**
     * Held as Object and cast to Context wherever it is used; the MyActivity constructor stores
     * the activity here.
     */
    public final Object context;

    /**
     * An ArrayList of MenuItem2 rows, which show renders in insertion order.
     */
    public final Object items;

    /**
     * These are the header subjects. show casts them to MediaItem, SongItem, ArtistItem,
     * AlbumItem, FolderItem and FileItem, so a non-null value of another type throws
     * ClassCastException.
     */
    public Object mediaItem;
    public Object songItem;
    public Object artistItem;
    public Object albumItem;
    public Object folderItem;
    public Object queueItem;
    /**
     * Set by show to the BottomSheetDialog it creates; it is null before the first call and
     * replaced on each later call.
     */
    public Object dialog;
    /**
     * When non-empty, the artwork lookup and loading in show are also skipped.
     */
    public String title;
    public ItemActionListener listener;

    public PopupMenuBuilder(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
    }

    public PopupMenuBuilder(MyActivity activity) {
        this.items = new ArrayList<>();
        this.context = activity;
    }

    public PopupMenuBuilder(Context context, int theme) {
        this.items = new ArrayList<>();
        this.context = context;
    }

    /**
     * Adds a normal row with checkState 0, which shows no mark. titleRes is turned into a string
     * at once through the context.
     */
    public void addItem(int id, int titleRes, int iconRes) {
        ((ArrayList) this.items).add(new MenuItem2(false, id, iconRes, ((Context) this.context).getString(titleRes), 0));
    }

    /**
     * A checkState of 1 shows a selected mark in the accent color. Any other positive value shows
     * an unselected mark in the neutral color, and 0 or less shows none.
     */
    public void addItem(int id, int titleRes, int iconRes, int checkState) {
        ((ArrayList) this.items).add(new MenuItem2(false, id, iconRes, ((Context) this.context).getString(titleRes), checkState));
    }

    /**
     * Adds a separator row: its true flag makes show inflate line_menu_view, and the id, icon and
     * title are ignored.
     */
    public void addLine() {
        ((ArrayList) this.items).add(new MenuItem2(true, 0, 0, "", 0));
    }

    /**
     * Each call creates a new dialog, stores it in dialog and inflates every row from items again.
     */
    public void show() {
        Context context = (Context) this.context;
        BottomSheetDialog menuDialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        this.dialog = menuDialog;
        menuDialog.setContentView(R.layout.layout_dialog_menu_2);

        LinearLayout content = menuDialog.findViewById(R.id.content_item_menu);
        ImageView background = menuDialog.findViewById(R.id.image_background);

        MediaItem media = (MediaItem) this.mediaItem;
        SongItem song = (SongItem) this.songItem;
        ArtistItem artist = (ArtistItem) this.artistItem;
        AlbumItem album = (AlbumItem) this.albumItem;
        FolderItem folder = (FolderItem) this.folderItem;
        FileItem queue = (FileItem) this.queueItem;

        TextView title = menuDialog.findViewById(R.id.text_title);
        if (title != null) {
            // The first non-null of media, song, artist, album, folder and queue gives the title.
            // When all are null, the title field is shown.
            title.setText(media != null ? media.title : (song != null ? song.title : (artist != null ? artist.title : (album != null ? album.title : (folder != null ? folder.title : (queue != null ? queue.media.title : this.title))))));
        }

        TextView body = menuDialog.findViewById(R.id.text_body);
        if (body != null) {
            // The subtitle uses the same precedence as the title. A song shows its song count from
            // formatSongCount, then " . ", then its subtitle. Artist, album and folder show only a
            // count. A queue entry whose media id is negative shows its count plus its own
            // subtitle; otherwise it shows the media subtitle. With no subject the body is null.
            body.setText(media != null ? media.subtitle : (song != null ? MediaActions.formatSongCount(context, song.count) + " . " + song.subtitle : (artist != null ? MediaActions.formatSongCount(context, artist.count) : (album != null ? MediaActions.formatSongCount(context, album.count) : (folder != null ? MediaActions.formatSongCount(context, folder.count) : (queue != null ? (queue.media.id < 0L ? MediaActions.formatSongCount(context, queue.count) + " . " + queue.subtitle : queue.media.subtitle) : null))))));
        }

        // A non-empty title makes a text-only menu, so artwork and body are hidden (8 is
        // View.GONE).
        if (!TextUtils.isEmpty(this.title)) {
            View imageContent = menuDialog.findViewById(R.id.content_image);
            if (imageContent != null) {
                imageContent.setVisibility(View.GONE);
            }

            if (body != null) {
                body.setVisibility(View.GONE);
            }
        }

        // An alpha of 60 out of 255 makes the divider a faint tint of the text color, and
        // separator rows reuse the same color.
        int lineColor = ColorUtils.setAlphaComponent(ThemeColors.getInstance(context).getTextColor(), 60);
        View line = menuDialog.findViewById(R.id.line_view);
        if (line != null) {
            line.setBackgroundColor(lineColor);
        }

        // Used without a null check below, so the layout must contain image_icon whenever title is
        // empty.
        ImageView icon = menuDialog.findViewById(R.id.image_icon);

        // The labeled block lets the fixed-drawable cases set the icon and then skip the cache
        // lookup and loading with break artwork.
        artwork:
        {
            // Unlike the header, these checks run in order and each later one overwrites id and
            // key, so the last non-null subject picks the artwork. For example, with media and
            // album both set, the title comes from media, but the key is join("ge_", album.id).
            if (TextUtils.isEmpty(this.title)) {
                long id = 0L;
                String key = null;

                if (media != null) {
                    id = media.id;
                    key = KeyFormatter.join("s_", id);
                }

                if (song != null) {
                    id = song.id;
                    key = KeyFormatter.join("al_", id);
                }

                if (artist != null) {
                    id = artist.id;
                    key = KeyFormatter.join("ar_", id);
                }

                if (album != null) {
                    id = album.id;
                    key = KeyFormatter.join("ge_", id);
                }

                if (folder != null) {
                    long folderId = folder.id;
                    // Folder ids -3, -2 and -1 get fixed drawables tinted with the text color. Any
                    // other folder uses its coverId under the same prefix as media.
                    if (folderId == -3L) {
                        icon.setColorFilter(ThemeColors.getInstance(context).getTextColor());
                        icon.setImageResource(R.drawable.ic_favorite_playlist);
                        break artwork;
                    }
                    if (folderId == -2L) {
                        icon.setColorFilter(ThemeColors.getInstance(context).getTextColor());
                        icon.setImageResource(R.drawable.ic_most_played);
                        break artwork;
                    }

                    if (folderId == -1L) {
                        icon.setColorFilter(ThemeColors.getInstance(context).getTextColor());
                        icon.setImageResource(R.drawable.ic_recently_added);
                        break artwork;
                    }

                    id = folder.coverId;
                    key = KeyFormatter.join("s_", id);
                }

                if (queue != null) {
                    id = queue.media.id;

                    // A negative media id gets the folder drawable, without the tint the special
                    // folders apply.
                    if (id < 0L){
                        icon.setImageResource(R.drawable.ic_folder);
                        break artwork;
                    }
                    key = KeyFormatter.join("s_", id);
                }

                // With no subject set, key is still null and id is 0 when the cache is queried.
                Bitmap bitmap = ActivityHolder.getInstance().getBitmap(key);
                if (bitmap != null) {
                    icon.setImageBitmap(bitmap);
                } else {
                    // On a cache miss, a new cached pool runs ArtworkLoadTask on a separate
                    // thread. shutdown lets that one task finish and accepts no more.
                    ExecutorService service = Executors.newCachedThreadPool();
                    service.execute(new ArtworkLoadTask(this, key, id, icon));
                    service.shutdown();
                }
            }
        }

        new AppStateHolder(context, background, 0).applyBackground();

        Iterator iterator = ((ArrayList) this.items).iterator();

        while(iterator.hasNext()) {
            MenuItem2 item = (MenuItem2) iterator.next();
            View itemView;
            if (item.isLine) {
                itemView = LayoutInflater.from(context).inflate(R.layout.line_menu_view, content, false);
                itemView.findViewById(R.id.item_line).setBackgroundColor(lineColor);
            } else {
                itemView = LayoutInflater.from(context).inflate(R.layout.item_menu, content, false);
                if (item.checkState > 0) {
                    IconView checkBox = itemView.findViewById(R.id.check_box);
                    checkBox.setVisibility(View.VISIBLE);
                    if (item.checkState == 1) {
                        checkBox.setImageResource(R.drawable.ic_selected);
                        checkBox.setColorFilter(ThemeColors.getInstance(context).getAccentColor());
                    } else {
                        checkBox.setImageResource(R.drawable.ic_unselected);
                        checkBox.setColorFilter(ThemeColors.getInstance(context).getNeutralColor());
                    }
                }

                IconView iconView = itemView.findViewById(R.id.icon_view);
                // An iconRes of 0 means no icon: the view is set to GONE so it takes no space.
                if (item.iconRes == 0) {
                    iconView.setVisibility(View.GONE);
                } else {
                    iconView.setImageResource(item.iconRes);
                }

                TextView textView = itemView.findViewById(R.id.text_view);
                textView.setText(item.title);
                // ClickListener receives this builder and the row item.
                itemView.setOnClickListener(new ClickListener(2, this, item));
            }

            // Without content_item_menu, rows are inflated but never attached, so the sheet shows
            // no rows.
            if (content != null) {
                content.addView(itemView);
            }
        }

        Context dialogContext = menuDialog.getContext();
        // Material's bottom-sheet container. Its height wraps the rows and its width comes from
        // ActivityUtils.getDialogWidth.
        FrameLayout sheet = menuDialog.findViewById(R.id.design_bottom_sheet);
        if (sheet != null) {
            ViewGroup.LayoutParams params = sheet.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ActivityUtils.getDialogWidth(dialogContext);
            sheet.setLayoutParams(params);
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(sheet);

            // Opens the sheet fully expanded rather than at its peek height.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        // Shown only after all rows are added and the sheet's size and state are set.
        menuDialog.show();
    }
}
