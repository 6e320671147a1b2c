package unnamed;

/**
 * Reorders the queue off the main thread when shuffle is switched: kind 1 puts the queued order
 * back, kind 2 shuffles (the current song first).
 */
public final class QueueOrderTask implements Runnable {
    public final QueueManager queue;
    public final int kind;

    public QueueOrderTask(QueueManager queue, int kind) {
        this.queue = queue;
        this.kind = kind;
    }

    @Override
    public final void run() {
        queue.setShuffled(kind == 2);
    }
}
