/*
 * Holds one immutable reading: its source, integer value, timestamp, age and optional label.
 * Ordering, equality and hashing use only source and age, so two readings from the same source
 * with the same age are equal even when their values, timestamps or labels differ. This matters
 * wherever they serve as keys in sets or sorted collections. toString also flips a shared
 * Identifier flag when AdapterBase.toggle is on.
 */
package com.fenbetia;

/**
 * A value measured from a source at a given time, with an age and an optional label of at
 * most 32 characters.
 */

public class Measurement implements Comparable<Measurement>, Observation, Record
{
    private final Identifier source;
    private final int value;
    private final long timestamp;
    private final Age age;

    public Measurement(Identifier source, int value, long timestamp, Age age)
    {
        this(source, value, timestamp, age, null);
    }

    public Measurement(Identifier source, int value, long timestamp, Age age, String label)
    {
            this.source = source;
        this.value = value;
        this.timestamp = timestamp;
        this.age = age;
        // An over-long label is dropped to null rather than cut short: a 32-character label is
        // kept, a 33-character one is stored as null.
        this.label = label == null || label.length() > 32 ? null : label;
    }

    public int getValue()
    {
        return value;
    }

    @Override
    public int compareTo(Measurement rhs)
    {
        // A null argument sorts before this instance, so equals(null) also comes out false.
        if (rhs == null)
            return 1;
        int comp = source.compareTo(rhs.source);
        if (comp != 0)
            return comp;
        // Value, timestamp and label play no part in the order.
        return age.compareTo(rhs.age);
    }

    @Override
    public Identifier getSource()
    {
        return source;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public String getLabel()
    {
        return label;
    }

    @Override
    public boolean equals(Object rhs)
    {
        try
        {
            // An argument of any other type fails the cast and yields false.
            return compareTo((Measurement) rhs) == 0;
        }
        catch (ClassCastException cce)
        {
            return false;
        }
    }

    @Override
    public Age getAge()
    {
        return age;
    }

    @Override
    public int hashCode()
    {
            // Uses the same two fields as equals, so equal readings hash alike; e.g. source hash 1
            // and age hash 2 give 37*630+2 = 23312.
            return 37*(629+source.hashCode())+age.hashCode();

    }

    @Override
    public String toString()
    {
        boolean p=Identifier.toggle;
                String s= "[" + source + " " + label + " " + value + " " + timestamp + tagSuffix;
        // Each call made while AdapterBase.toggle is set stores the negation of the value read
        // before the string was built, so such calls alternate the shared flag.
        if (AdapterBase.toggle)
            Identifier.toggle =!p;
        return s;

    }

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        do {
            chars[pos] ^= pos % 5 == 0 ? '\'' : pos % 5 == 1 ? '$' : pos % 5 == 2 ? 'Q' : pos % 5 == 3 ? 'Z' : '5';
            pos++;
        } while (length > pos);
        tagSuffix = new String(chars).intern();
    }

    private static final String tagSuffix;
    private final String label;
}
