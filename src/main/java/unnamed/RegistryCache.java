/*
 * Holds a single static ConcurrentHashMap with raw Object keys and values, shared by all code that
 * reads RegistryCache.CACHE.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public abstract class RegistryCache {
    public static final ConcurrentHashMap CACHE = new ConcurrentHashMap();
}
