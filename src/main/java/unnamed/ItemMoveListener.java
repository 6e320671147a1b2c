package unnamed;

/**
 * A dragged row moved from one position to another.
 */
public interface ItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
