/*
 * Keeps one static ExecutorSpec, built with 12, for shared use.
 */
package unnamed;

public abstract class ExecutorHolder {

    public static final ExecutorSpec executor = new ExecutorSpec(12);

    static {
        int current = SharedState.value;
    }
}
