package com.fenbetia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A map from a key to the list of values added under it. */
public class IndexedMap<K, V> extends HashMap<K, List<V>>
{
    public void add(K key, V value)
    {
        // A key's list is made on its first add, so add never leaves a key with an empty list.
        List<V> values = get(key);
        if (values == null)
        {
            values = new ArrayList<V>();
            put(key, values);
        }
        values.add(value);
    }

    public void addAll(IndexedMap<K, V> that)
    {
        // Values go into this map's own lists one by one, so the two maps share no list.
        for (Map.Entry<K, List<V>> entry : that.entrySet())
            for (V value : entry.getValue())
                add(entry.getKey(), value);
    }
}
