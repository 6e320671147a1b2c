/*
 * Runnable whose mode picks its step: mode 0 reposts itself as mode 1 on the owner's background
 * executor, and any other mode calls owner.dispatch(5), so a mode-0 task dispatches from a
 * background thread.
 */
package unnamed;

public final class DelayedTask implements Runnable {
    public final int mode;
    public final TaskHost owner;

    public DelayedTask(TaskHost owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        TaskHost owner = this.owner;
        switch (mode) {
            case 0:
                owner.executors.background().execute(new DelayedTask(owner, 1));
                return;
            default:
                owner.dispatch(5);
                return;
        }
    }
}
