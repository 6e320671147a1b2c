package unnamed;

/**
 * One row of a PopupMenuBuilder menu: a separator line, or an entry with an id, an icon (0 for
 * none), a title and a check state (1 checked, other positive values unchecked, 0 or less no
 * check box).
 */
public final class MenuItem2 {
    public final boolean isLine;
    public final int id;
    public final int iconRes;
    public final String title;
    public final int checkState;

    public MenuItem2(boolean isLine, int id, int iconRes, String title, int checkState) {
        this.isLine = isLine;
        this.id = id;
        this.iconRes = iconRes;
        this.title = title;
        this.checkState = checkState;
    }
}
