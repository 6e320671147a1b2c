/*
 * Drives drag and swipe for RecyclerView rows on behalf of an ItemMoveListener, with type choosing
 * the behavior. Type 0 serves the play queue sheet and the playlist screen: drags report moves to
 * the target and swipes remove the row, except that a playlist not in custom order allows no
 * movement at all. Any other type forwards moves to a ThemesActivity and removes nothing on swipe.
 * For every type a selected row is raised to translationZ 10 and lowered back to 0 in clearView.
 */
package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.mediaplayer.music.activity.PlayListActivity;
import com.cytatia.mediaplayer.music.activity.ThemesActivity;
import com.cytatia.mediaplayer.music.fragment.PlayQueueDialogFragment;

public final class ItemTouchCallback extends ItemTouchHelper.Callback {
    public final int type;
    
    public final ItemMoveListener target;
    
    public ItemTouchCallback(final ItemMoveListener target, final int type) {
        this.type = type;
        this.target = target;
    }
    
    @Override
    public final void clearView(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        switch (this.type) {
            default: {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setTranslationZ(0.0f);
                break;
            }
            case 0: {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setTranslationZ(0.0f);
                break;
            }
        }
    }
    
    @Override
    public final int getMovementFlags(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        switch (this.type) {
            default: {
                return 786701;
            }
            case 0: {
                // The playlist screen moves rows only in custom order.
                if (this.target instanceof PlayListActivity && !((PlayListActivity) this.target).adapter.reorderable) {
                    return 0;
                }
                return 198667;
            }
        }
    }
    
    @Override
    public final boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder source, final RecyclerView.ViewHolder destination) {
        switch (this.type) {
            // The target is cast to ThemesActivity, so a non-zero type with any other target
            // throws ClassCastException.
            default: {
                ((ThemesActivity)this.target).onItemMove(source.getBindingAdapterPosition(), destination.getBindingAdapterPosition());
                break;
            }
            case 0: {
                // Positions come from getBindingAdapterPosition, each holder's position within its
                // own adapter.
                this.target.onItemMove(source.getBindingAdapterPosition(), destination.getBindingAdapterPosition());
                break;
            }
        }
        // For both types, ItemTouchHelper is told the move took place.
        return true;
    }
    
    @Override
    public final void onSelectedChanged(final RecyclerView.ViewHolder viewHolder, final int actionState) {
        switch (this.type) {
            default: {
                // actionState 0 is the idle state, reached when a drag or swipe ends, and the
                // holder can then be null, so only active states raise the row.
                if (actionState != 0 && viewHolder != null) {
                    viewHolder.itemView.setTranslationZ(10.0f);
                    break;
                }
                break;
            }
            case 0: {
                if (actionState != 0) {
                    if (viewHolder != null) {
                        viewHolder.itemView.setTranslationZ(10.0f);
                    }
                    break;
                }
                break;
            }
        }
    }
    
    @Override
    public final void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {
        switch (this.type) {
            default: {
                viewHolder.getBindingAdapterPosition();
                break;
            }
            case 0: {
                // The queue sheet: a swiped row's song leaves the queue; the playlist screen: the
                // row leaves the playlist.
                if (this.target instanceof PlayListActivity) {
                    ((PlayListActivity) this.target).removeSong(viewHolder.getBindingAdapterPosition());
                } else {
                    ((PlayQueueDialogFragment) this.target).removeItem(viewHolder.getBindingAdapterPosition());
                }
                break;
            }
        }
    }
}
