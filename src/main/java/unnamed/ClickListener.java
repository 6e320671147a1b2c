package unnamed;

import android.app.Dialog;
import android.view.View;

import com.cytatia.mediaplayer.music.activity.ThemesActivity;
import com.cytatia.mediaplayer.music.activity.WebSearchLyricsActivity;

/**
 * A click handler whose kind picks the action; owner is the screen or helper it acts on.
 * Kind 7: the delete sheet's cancel button. Kind 3: a folder of ThemeAdapter's path bar (owner is its PathViewHolder). Kind 12: the Themes
 * reset button. Kind 13: the web lyrics search's close button. Kind 2: a PopupMenuBuilder row (item): closes the menu, then passes the row's id to the menu's
 * listener.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object item;

    public ClickListener(int kind, Object owner) {
        this(kind, owner, null);
    }

    public ClickListener(int kind, Object owner, Object item) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 3: {
                // A folder of the path bar: the folder tab opens it.
                PathViewHolder holder = (PathViewHolder) owner;
                int position = holder.getBindingAdapterPosition();
                if (position >= 0) {
                    ((FolderBrowser) holder.adapter.host).onItemClick(position);
                }
                break;
            }
            case 6: {
                // "New list" of the add-to-playlist sheet: asks for a name, makes the playlist
                // and adds the sheet's songs to it.
                AddToPlaylistDialogFragment sheet = (AddToPlaylistDialogFragment) owner;
                android.app.Activity activity = sheet.getActivity();
                if (activity == null) {
                    break;
                }
                DialogBuilder builder = new DialogBuilder(activity, false);
                builder.listener = new FolderClickListener(sheet, activity, 0);
                Dialog dialog = (Dialog) builder.dialog;
                dialog.show();
                ActivityUtils.applyDialogStyle(dialog);
                break;
            }
            case 12: {
                // The Themes reset button.
                ((ThemesActivity) owner).resetToDefaults();
                break;
            }
            case 13: {
                // The web lyrics search's close button: leaves without lyrics.
                ((WebSearchLyricsActivity) owner).finishWithLyrics(null);
                break;
            }
            case 7: {
                // The delete sheet's cancel button: stops the delete after the current song.
                DeleteActionDialogFragment fragment = (DeleteActionDialogFragment) owner;
                fragment.done = true;
                fragment.dismissAllowingStateLoss();
                break;
            }
            case 2: {
                PopupMenuBuilder menu = (PopupMenuBuilder) owner;
                ((Dialog) menu.dialog).dismiss();
                menu.listener.performAction(((MenuItem2) item).id);
                break;
            }
        }
    }
}
