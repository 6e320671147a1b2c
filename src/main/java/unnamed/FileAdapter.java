/*
 * Binds the rows of a folder listing from a shared FileList view model into artist-style row
 * views: each row shows the title and either a song count with a folder icon or a subtitle with
 * song artwork. Row taps go to the given SongItemListener, and section titles come from each row's
 * title.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.mediaplayer.music.R;

/**
 * Rows (FileItem) of the Folders tab: subfolders with the folder icon and their number of songs,
 * then song files with their artwork and artist.
 */
public final class FileAdapter extends RecyclerView.Adapter<RowViewHolder> implements SectionTitleProvider {
    public final Context context;
    public final SongItemListener host;
    public final FileList data;

    public FileAdapter(ViewModelStoreOwner owner, SongItemListener host, Context context) {
        this.context = context;
        this.host = host;
        // The rows are not owned here; they come from the FileList view model of the given owner,
        // so whoever fills that model's items drives this list.
        this.data = new ViewModelProvider(owner).get(FileList.class);
    }

    @Override
    public String getSectionTitle(int position) {
        // Section title is the first character of the row's title, or a single space when the
        // position is out of range or the title is empty.
        if (position >= 0 && position < data.items.size()) {
            String title = ((FileItem) data.items.get(position)).media.title;
            if (title != null && title.length() > 0) {
                return title.substring(0, 1);
            }
        }
        return " ";
    }

    @Override
    public int getItemCount() {
        return data.items.size();
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RowViewHolder holder = new RowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_artist_item, parent, false));
        // Click handling is bound once per created holder, to host, not on each bind.
        holder.bindClicks(host);
        return holder;
    }

    @Override
    public void onBindViewHolder(RowViewHolder holder, int position) {
        // A position past the end of items binds nothing.
        if (position >= data.items.size()) return;
        FileItem file = (FileItem) data.items.get(position);
        holder.nameText.setText(file.media.title);
        // Folders show their song count through formatSongCount, song files their subtitle.
        holder.countText.setText(file.isFolder() ? MediaActions.formatSongCount(context, file.count) : file.subtitle);
        if (file.isFolder()) {
            // A folder row has no artwork key; the folder icon shows instead.
            holder.key = null;
            holder.coverImage.setImageResource(R.drawable.ic_folder);
        } else {
            // Song artwork is keyed by the media id joined to the prefix s_.
            holder.showArtwork(KeyFormatter.join("s_", file.media.id), file.media.id);
        }
    }
}
