/*
 * An EntryFilter under another name; it adds no methods.
 */
package com.fenbetia;

public interface Predicate<T> extends EntryFilter<T>
{
}
