/*
 * Holds a singleton INSTANCE, created in a static initializer after calling
 * kotlin.collections.a.M.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class Registry {
    public static final Registry INSTANCE;

    static {
        kotlin.collections.a.M();
        Registry registry = new Registry();
        new LinkedHashMap<>();
        INSTANCE = registry;
    }
}
