/*
 * Keeps one process-wide instance that holds a separate LruCache per class, so each type gets its
 * own 100-entry limit. Every method is synchronized on the instance, which serializes all access
 * to the per-type caches, because LruCache has no locking of its own. set creates a type's cache
 * on first use, while get, remove and cleanup return null or do nothing for a type that was never
 * set.
 */
package com.brinotro.jjg.teacher.entity.cache;

import java.util.HashMap;
import java.util.Set;

public final class ObjectCache {

    private static ObjectCache instance = new ObjectCache();

    private HashMap cache = new HashMap();

    private ObjectCache() {
    }

    public static ObjectCache getInstance() {
        return instance;
    }

    public final synchronized Object get(Class<?> type, Object key) {
        LruCache lruCache = (LruCache) cache.get(type);
        return lruCache == null ? null : lruCache.get(key);
    }

    public final synchronized void set(Class<?> type, Object key, Object data) {
        LruCache lruCache = (LruCache) cache.get(type);
        if (lruCache == null) {
            lruCache = new LruCache(this);
            cache.put(type, lruCache);
        }
        lruCache.put(key, data);
    }

    public final synchronized void remove(Class<?> type, Object key) {
        LruCache lruCache = (LruCache) cache.get(type);
        if (lruCache != null) {
            lruCache.remove(key);
        }
    }

    public final synchronized void cleanup(Class<?> type) {
        LruCache lruCache = (LruCache) cache.get(type);
        if (lruCache != null) {
            lruCache.clear();
        }
    }

    /**
     * Empties every per-type cache but keeps the LruCache objects registered, so later set calls
     * reuse them.
     */
    public final synchronized void cleanup() {
        Set<Class<?>> keys = cache.keySet();
        for (Class<?> key : keys) {
            LruCache lruCache = (LruCache) cache.get(key);
            if (lruCache != null) {
                lruCache.clear();
            }
        }
    }

}
