package unnamed;

/**
 * Background work on the hidden songs; kind 0 shows the song with id again (the hidden list's
 * row action).
 */
public final class ExclusionTask implements Runnable {
    public final ExclusionStore store;
    public final long id;
    public final int kind;

    public ExclusionTask(ExclusionStore store, long id, int kind) {
        this.store = store;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                store.include(id);
                break;
        }
    }
}
