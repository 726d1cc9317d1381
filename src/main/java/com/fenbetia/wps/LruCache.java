package com.fenbetia.wps;

import java.util.Iterator;
import java.util.LinkedList;

/** Tiles kept in order of use, least recently used first, up to a capacity. */
public abstract class LruCache
{
    private final int capacity;
    private final LinkedList<CellSnapshot> tiles = new LinkedList<CellSnapshot>();

    protected LruCache(int capacity)
    {
        this.capacity = capacity;
    }

    /** Adds a tile as the least recently used. */
    protected void addTile(CellSnapshot tile)
    {
        // Placed at the front, so removeOldest drops it first.
        tiles.addFirst(tile);
    }

    /** Adds a tile as the most recently used. */
    protected void putTile(CellSnapshot tile)
    {
        tiles.addLast(tile);
    }

    /** Marks a cached tile as the most recently used. */
    public synchronized void refresh(CellSnapshot tile)
    {
        // CellSnapshot does not override equals, so this finds the same instance. A tile that is
        // not cached is not added.
        if (tiles.remove(tile))
            tiles.addLast(tile);
    }

    protected CellSnapshot removeTile(Iterator<CellSnapshot> iterator)
    {
        // On an empty list next() throws NoSuchElementException, so removeOldest needs at least
        // one tile.
        CellSnapshot tile = iterator.next();
        iterator.remove();
        return tile;
    }

    protected void removeOldest()
    {
        removeTile(tiles.iterator());
    }

    /** Drops least recently used tiles while over capacity. */
    protected void trim()
    {
        // With capacity 3 and 5 tiles, the two tiles at the front are dropped.
        while (getTotalCount() > capacity)
            removeOldest();
    }

    public synchronized void clear()
    {
        tiles.clear();
    }

    /**
     * In this class both counts are the size of the list.
     */
    public synchronized int getTotalCount()
    {
        return tiles.size();
    }

    public int getCapacity()
    {
        return capacity;
    }

    public synchronized int getTileCount()
    {
        return tiles.size();
    }
}
