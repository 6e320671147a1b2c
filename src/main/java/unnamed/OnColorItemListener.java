package unnamed;

/**
 * A tap on a colour style in MenuColor; position is the style's place in the list.
 */
public interface OnColorItemListener {
    void onColorItemClick(int position);
}
