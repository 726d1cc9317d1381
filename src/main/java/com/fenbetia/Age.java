package com.fenbetia;

/** The time a {@link Measurement} was taken. */
public class Age extends Timestamp
{
    public Age(long millis)
    {
        // Holds the same value as a Timestamp; only the type differs.
        super(millis);
    }
}
