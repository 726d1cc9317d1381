/*
 * A Timestamp that adds nothing and keeps the given milliseconds.
 */
package com.fenbetia;

public class Duration extends Timestamp
{
    public Duration(long millis)
    {
        super(millis);
    }
}
