package com.fenbetia.wps;

import com.fenbetia.Pair;
import com.fenbetia.Timestamp;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** A map whose values remember when they were added; most recently promoted last. */
public class AgedCache<K, V>
{
    /**
     * Insertion order, not access order: get leaves the order alone, and only add and promote move
     * a key to the end.
     */
    private final LinkedHashMap<K, Pair<V, Timestamp>> entries;

    public AgedCache()
    {
        entries = new LinkedHashMap<K, Pair<V, Timestamp>>();
    }

    public AgedCache(int expectedMaxSize)
    {
        entries = new LinkedHashMap<K, Pair<V, Timestamp>>(expectedMaxSize);
    }

    public V add(K key, V value)
    {
        return add(key, value, Timestamp.now());
    }

    /** Adds or replaces the value; returns the one it replaced, or null. */
    public V add(K key, V value, Timestamp now)
    {
        // Removed first so a re-added key moves to the end; put alone would keep its old place.
        Pair<V, Timestamp> old = entries.remove(key);
        entries.put(key, Pair.of(value, now));
        return old == null ? null : old.first;
    }

    public V get(K key)
    {
        Pair<V, Timestamp> entry = entries.get(key);
        return entry == null ? null : entry.first;
    }

    /** Removes the entries added more than <code>maxAge</code> ms before <code>now</code>. */
    public void age(long maxAge, Timestamp now)
    {
        // Removed through the iterator, so the loop does not throw
        // ConcurrentModificationException.
        Iterator<Pair<V, Timestamp>> it = entries.values().iterator();
        while (it.hasNext())
            if (it.next().second.elapsedSince(now) > maxAge)
                it.remove();
    }

    /** The entries, key and value; remove() drops an entry. */
    public Iterator<Map.Entry<K, V>> iterator()
    {
        return new EntryIterator(this, entries.entrySet().iterator());
    }

    /** Marks the key's entry as the most recently used. */
    public void promote(K key)
    {
        // A missing key is ignored; the entry keeps its first timestamp, so promoting does not put
        // off its aging.
        Pair<V, Timestamp> entry = entries.remove(key);
        if (entry != null)
            entries.put(key, entry);
    }
}
