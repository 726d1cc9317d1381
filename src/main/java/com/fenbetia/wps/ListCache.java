/*
 * Keeps a time-limited set of sorted, distinct lists and answers whether a query list is covered
 * by a stored list. put drops stored lists that the new key covers, then adds the key under the
 * current or given timestamp. contains expires old entries, searches for a stored superset of the
 * query and promotes it on a hit. Subset tests use the comparator given at construction, so keys
 * and queries must be sorted and distinct under that ordering.
 */
package com.fenbetia.wps;

import com.fenbetia.SequenceUtils;
import com.fenbetia.Timestamp;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class ListCache<T> {
    private final Comparator<? super T> comparator;
    /**
     * Only the keys carry meaning; put stores Boolean true as the value.
     */
    private final ExpiringCache<List<T>, Boolean> cache;

    ListCache(long expiryMillis, Comparator<? super T> comparator) {
        this.comparator = comparator;
        cache = new ExpiringCache<List<T>, Boolean>(expiryMillis);
    }

    /**
     * Does there exist a key in the cache which is a superset of the given list?
     */
    private List<T> findMatch(List<T> list) {
        int flag = CacheFileName.sharedCount;
        Iterator iterator = cache.iterator();
        do {
            if(!iterator.hasNext()) {
                break;
            }
            Map.Entry<List<T>, Boolean> entry = (Map.Entry) iterator.next();
            // A query [a,c] matches a stored [a,b,c]; the first superset met in the cache's
            // iteration order is returned.
            if(SequenceUtils.isSubsetWith(list, entry.getKey(), comparator)) {
                return entry.getKey();
            }
        } while(flag == 0);
        return null;
    }

    /**
     * Remove all entries which are contained in this one
     */
    private void removeMatching(List<T> list) {
        int flag = CacheFileName.sharedCount;
        for(Iterator iterator = cache.iterator(); iterator.hasNext(); ) {
            Map.Entry<List<T>, Boolean> entry = (Map.Entry) iterator.next();
            // Putting [a,b,c] removes a stored [a,c] or [a,b,c], so the new key replaces the lists
            // it covers.
            if(SequenceUtils.isSubsetWith(entry.getKey(), list, comparator)) {
                iterator.remove();
            }
            if(flag != 0) {
                break;
            }
        }

    }

    void put(List<T> key) {
        put(key, Timestamp.now());
    }

    void put(List<T> key, Timestamp now) {
        // The static initializer sets $assertionsDisabled to true, so these checks are skipped and
        // callers must pass a nonempty, distinct, sorted key themselves.
        if(!$assertionsDisabled && key.isEmpty()) {
            throw new AssertionError();
        }
        if(!$assertionsDisabled && !SequenceUtils.isDistinctWith(key, comparator)) {
            throw new AssertionError();
        }
        if(!$assertionsDisabled && !SequenceUtils.isSortedWith(key, comparator)) {
            throw new AssertionError();
        } else {
            removeMatching(key);
            cache.add(key, Boolean.valueOf(true), now);
            return;
        }
    }

    boolean contains(List<T> query) {
        return contains(query, Timestamp.now());
    }

    boolean contains(List<T> query, Timestamp now) {
        if(!$assertionsDisabled && query.isEmpty()) {
            throw new AssertionError();
        }
        if(!$assertionsDisabled && !SequenceUtils.isDistinctWith(query, comparator)) {
            throw new AssertionError();
        }
        if(!$assertionsDisabled && !SequenceUtils.isSortedWith(query, comparator)) {
            throw new AssertionError();
        }
        // Expiring before the search keeps an outdated list from counting as a superset.
        cache.expire(now);
        List superset = findMatch(query);
        if(superset == null) {
            return false;
        } else {
            cache.promote(superset);
            return true;
        }
    }

    private static final boolean $assertionsDisabled;

    static {
        $assertionsDisabled = true;
    }
}
