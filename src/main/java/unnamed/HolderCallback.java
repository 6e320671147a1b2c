/*
 * ActionCallback whose onEvent only calls getClass on the holder, throwing if null.
 */
package unnamed;

public final class HolderCallback implements ActionCallback {
    public final ListHost holder;

    public HolderCallback(ListHost listHost) {
        this.holder = listHost;
    }

    @Override
    public final void onEvent() {
        this.holder.getClass();
    }
}
