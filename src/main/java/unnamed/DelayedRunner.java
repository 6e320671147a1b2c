/*
 * Runs a Task. Kind 0 calls execute with no condition; any other kind calls executeGated only when
 * the DELAYED_TASK flag and Config.current.enabled are both true.
 */
package unnamed;

public final class DelayedRunner implements Runnable {
    public final int kind;
    public final Task target;

    public DelayedRunner(Task task, int kind) {
        this.kind = kind;
        this.target = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Task task = this.target;
        switch (kind) {
            case 0:
                task.execute();
                return;
            default:
                FlagKey flagKey = Flags.DELAYED_TASK;
                // Unboxing throws a NullPointerException if the flag lookup returns null.
                if (((Boolean) Services.current.flags.get(flagKey)).booleanValue() && Config.current.enabled) {
                    task.executeGated();
                    return;
                }
                return;
        }
    }
}
