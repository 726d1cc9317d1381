package com.fenbetia;

/** Takes a value out of another. */
public abstract class EntryExtractor<A, B>
{
    public abstract B extract(A value);
}
