/*
 * A Map.Entry with a fixed key and a replaceable value. setValue returns the previous value and
 * changes only this entry object.
 */
package com.fenbetia.wps;

import java.util.Map;

class SimpleEntry
    implements Map.Entry
{
    final EntryIterator owner;

    private final Object key;
    /**
     * Not final, since setValue replaces it.
     */
    private Object value;

    SimpleEntry(EntryIterator owner,Object key,Object value)
    {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    @Override
    public Object getKey()
    {
        return this.key;
    }

    @Override
    public Object getValue()
    {
        return this.value;
    }

    @Override
    public Object setValue(Object value)
    {
        final Object old = this.value;

        this.value = value;

        return old;
    }
}
