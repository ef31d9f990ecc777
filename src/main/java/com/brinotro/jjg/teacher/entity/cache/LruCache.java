/*
 * Caches up to 100 entries per instance and evicts the least recently used key. The map holds the
 * values, and the order list holds the same keys with the most recently read or written key at
 * index 0 and the next one to evict at the end. Null values are never stored, so a null from get
 * always means the key is absent.
 */
package com.brinotro.jjg.teacher.entity.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class LruCache {

    final ObjectCache owner;

    private HashMap map;

    private List order;

    LruCache(ObjectCache cache) {
        owner = cache;
        map = new HashMap();
        order = new ArrayList(100);
    }

    public final Object get(Object key) {
        Object data = null;
        if ((data = map.get(key)) != null) {
            order.remove(key);
            order.add(0, key);
        }
        return data;
    }

    public final void put(Object key, Object data) {
        if (data != null) {
            // An existing key goes through get, which moves it to the front, and then only its
            // value is replaced, so nothing is evicted.
            if (get(key) != null) {
                map.put(key, data);
            } else {
                int size = order.size();
                // At 100 keys the last, least recent key leaves both the map and the list before
                // the new one is added, so both always hold the same keys.
                if (size == 100) {
                    int last = size - 1;
                    Object oldest = order.get(last);
                    map.remove(oldest);
                    order.remove(last);
                }
                map.put(key, data);
                order.add(0, key);
            }
        }
    }

    public final void remove(Object key) {
        if (key != null) {
            map.remove(key);
            order.remove(key);
        }
    }

    public final void clear() {
        order.clear();
        map.clear();
    }

}
