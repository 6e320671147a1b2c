/*
 * Holds a long ad flag for rendering timeout, defaulting to 60000 ms.
 */
package unnamed;

public abstract class FrameTimeoutConfig {
    public static final AdFlag RENDERING_TIMEOUT_MS = AdFlag.ofLong("gads:rendering:timeout_ms", 60000L);
}
