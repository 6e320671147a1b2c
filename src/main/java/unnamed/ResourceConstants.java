/*
 * Exposes ZERO, and its static block also reads PlatformConstants.VALUE during initialization.
 */
package unnamed;

public abstract class ResourceConstants {
    public static final int ZERO;

    static {
        ZERO = 0;
        int value = PlatformConstants.VALUE;
    }
}
