/*
 * Holds a long ad flag for sequential cache load delay, defaulting to -1.
 */
package unnamed;

public abstract class SequentialCacheConfig {
    public static final AdFlag SEQUENTIAL_CACHE_DELAY_TO_LOAD_SECONDS = AdFlag.ofLong("gads:sequential_cache_delay_to_load_seconds", -1L);
}
