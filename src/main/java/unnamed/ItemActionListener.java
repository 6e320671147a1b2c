package unnamed;

/** Receives the id of the entry picked in a PopupMenuBuilder menu. */
public interface ItemActionListener {
    void performAction(int action);
}
