/*
 * Runnable base holding a mutable active flag and a deadline, both set at construction.
 */
package unnamed;

public abstract class TimedRunnable implements Runnable {
    public boolean active;
    public long  deadline;

    public TimedRunnable(boolean active, long deadline) {
        this.deadline = deadline;
        this.active = active;
    }
}
