/*
 * A process-wide synchronized map with weak keys, so entries drop out once their keys are
 * unreachable elsewhere.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class SharedCache
{
    public static final Map cache = Collections.synchronizedMap(new WeakHashMap<>());
}
