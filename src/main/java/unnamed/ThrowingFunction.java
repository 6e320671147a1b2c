/*
 * Maps a TaskResult to any value and may throw checked exceptions.
 */
package unnamed;

public interface ThrowingFunction {
    Object apply(TaskResult result) throws Exception;
}
