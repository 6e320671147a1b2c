/*
 * Holds one long-valued flag under a parallel-rendering key, defaulting to 0.
 */
package unnamed;

public abstract class RenderingFlags {
    public static final Flag MAX_RENDERERS = Flag.forLong("gads:parallel_rendering:max_renderers", 0L);
}
