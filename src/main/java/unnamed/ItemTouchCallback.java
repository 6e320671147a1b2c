package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.mediaplayer.music.activity.ThemesActivity;

/**
 * Drag-and-drop callback whose behaviour is picked by type. Type 0 and every other value take
 * separate branches, which differ only in movement flags and in how the target is called.
 */
public final class ItemTouchCallback extends BaseItemTouchCallback {
    public final int type;
    
    public final ItemMoveListener target;
    
    public ItemTouchCallback(final ItemMoveListener target, final int type) {
        super(0);
        this.type = type;
        this.target = target;
    }
    
    @Override
    public final void clearView(final RecyclerView recyclerView, final ListViewHolder viewHolder) {
        switch (this.type) {
            default: {
                // Drops the elevation raised in onSelectedChanged once the drag or swipe ends, so
                // the row sits flat again.
                super.clearView(recyclerView, viewHolder);
                if (viewHolder instanceof BindingViewHolder) {
                    ((BindingViewHolder)viewHolder).root.setTranslationZ(0.0f);
                    break;
                }
                break;
            }
            case 0: {
                super.clearView(recyclerView, viewHolder);
                if (viewHolder instanceof BindingViewHolder) {
                    ((BindingViewHolder)viewHolder).root.setTranslationZ(0.0f);
                    break;
                }
                break;
            }
        }
    }
    
    @Override
    public final int getMovementFlags() {
        switch (this.type) {
            default: {
                // Packed flag values returned as they stand; type 0 gets a different value from
                // every other type.
                return 786701;
            }
            case 0: {
                return 198667;
            }
        }
    }
    
    @Override
    public final void onItemMoved(final ListViewHolder source, final ListViewHolder destination) {
        switch (this.type) {
            default: {
                ((ThemesActivity)this.target).onItemMove(source.getPosition(), destination.getPosition());
                break;
            }
            case 0: {
                this.target.onItemMove(source.getPosition(), destination.getPosition());
                break;
            }
        }
    }
    
    @Override
    public final void onSelectedChanged(final ListViewHolder viewHolder, final int actionState) {
        switch (this.type) {
            default: {
                // A non-zero action state lifts the row to 10; clearView resets it to 0.
                if (actionState != 0 && viewHolder instanceof BindingViewHolder) {
                    ((BindingViewHolder)viewHolder).root.setTranslationZ(10.0f);
                    break;
                }
                break;
            }
            case 0: {
                if (actionState != 0) {
                    if (viewHolder instanceof BindingViewHolder) {
                        ((BindingViewHolder)viewHolder).root.setTranslationZ(10.0f);
                    }
                    break;
                }
                break;
            }
        }
    }
    
    @Override
    public final void onSwiped(final ListViewHolder viewHolder) {
        switch (this.type) {
            default: {
                viewHolder.getPosition();
                break;
            }
            case 0: {
                viewHolder.getPosition();
                break;
            }
        }
    }
}
