package unnamed;

public final class WaitNode {
    // Marker node that does not capture a thread
    public static final WaitNode SENTINEL = new WaitNode(0);
    public volatile WaitNode next;
    public volatile Thread thread;

    public WaitNode() {
        Thread thread = Thread.currentThread();
        com.google.android.gms.internal.ads.s6.z.z(this, thread);
    }

    /**
     * The marker argument is ignored; thread and next stay null.
     */
    public WaitNode(int marker) {
    }
}
