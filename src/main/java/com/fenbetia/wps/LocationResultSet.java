/*
 * Collects lookup results in three groups: a primary list, a secondary list and lists filed by
 * integer index, and it can merge these groups from another set. Each add drops null results. Its
 * size is the number of distinct source identifiers across all groups, not the number of results.
 */
package com.fenbetia.wps;

import com.fenbetia.Identifier;
import com.fenbetia.IndexedMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocationResultSet
    implements Sizable
{
    /**
     * Adds each result's source to keys, and duplicates collapse because keys is a set.
     */
    private static void collectKeys(Collection<LocationResult> results,Set<Identifier> keys)
    {
        for (LocationResult result : results) {
            keys.add(result.getSource());
        }
    }

    private final List<LocationResult> primary = new ArrayList<LocationResult>();
    private final List<LocationResult> secondary = new ArrayList<LocationResult>();
    /**
     * Each index maps to a list of results, as entrySet and values show below.
     */
    private final IndexedMap<Integer,LocationResult> byIndex = new IndexedMap<Integer,LocationResult>();

    /**
     * Returns the internal list itself, so a caller that changes it changes this set.
     */
    public List<LocationResult> getPrimary()
    {
        return this.primary;
    }

    public void mergeFrom(LocationResultSet that)
    {
        this.primary.addAll(that.primary);
        this.secondary.addAll(that.secondary);
        this.byIndex.addAll(that.byIndex);
    }

    public void addPrimary(LocationResult value)
    {
        if (value != null) {
            this.primary.add(value);
        }
    }

    public void putIndexed(LocationResult location,int index)
    {
        if (location != null) {
            this.byIndex.add(index,location);
        }
    }

    public List<LocationResult> getSecondary()
    {
        return this.secondary;
    }

    /**
     * Fills each group from that only where this one has nothing, so a non-empty primary list is
     * kept whole even when that holds more.
     */
    public void mergeIfEmpty(LocationResultSet that)
    {
        if (this.primary.isEmpty()) {
            this.primary.addAll(that.primary);
        }

        if (this.secondary.isEmpty()) {
            this.secondary.addAll(that.secondary);
        }

        for (Map.Entry<Integer,List<LocationResult>> entry : that.byIndex.entrySet()) {
            final List<LocationResult> results = this.byIndex.get(entry.getKey());

            // An index with no list or an empty one takes that's list, and an index already
            // holding results keeps them.
            if (results == null || results.isEmpty()) {
                this.byIndex.put(entry.getKey(),entry.getValue());
            }
        }
    }

    public void addSecondary(LocationResult location)
    {
        if (location != null) {
            this.secondary.add(location);
        }
    }

    public IndexedMap<Integer,LocationResult> getIndexed()
    {
        return this.byIndex;
    }

    /**
     * Counts distinct sources, so three results sharing one source give 1.
     */
    @Override
    public int size()
    {
        return getKeys().size();
    }

    /**
     * Builds a fresh set on every call by walking primary, secondary and each indexed list.
     */
    public Set<Identifier> getKeys()
    {
        final Set<Identifier> keys = new HashSet<Identifier>();

        collectKeys(this.primary,keys);

        collectKeys(this.secondary,keys);

        for (List<LocationResult> temp : this.byIndex.values()) {
            collectKeys(temp,keys);
        }

        return keys;
    }

    public void clear()
    {
        this.primary.clear();
        this.secondary.clear();
        this.byIndex.clear();
    }
}
