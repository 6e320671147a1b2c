// Stand-in for piemods.Protect, the native-code protector the app called at start-up.
// Nothing is native any more, so it does nothing.
package piemods;

public final class Protect {
    private Protect() {
    }

    /** Called once from MyApplication's static block; nothing to install. */
    public static void initDcc() {
    }
}
