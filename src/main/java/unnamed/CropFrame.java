package unnamed;

/**
 * The crop frame of OverlayCrop, in overlay pixels.
 */
public final class CropFrame {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int width;
    public int height;
}
