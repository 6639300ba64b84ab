/*
 * Holds one process-wide set of string keys backed by a ConcurrentHashMap, which callers change
 * directly.
 */
package app.cache;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PendingKeyRegistry {
    static public PendingKeyRegistry instance = new PendingKeyRegistry();
    final public Set<String> keys = Collections.newSetFromMap(new ConcurrentHashMap<>());
}
