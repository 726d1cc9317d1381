/*
 * Pairs of comparable values, made through of(), that sort by the first value and then by the
 * second.
 */
package com.fenbetia;

/** A {@link Pair} ordered by its first value, then by its second. */
public class IntPair<A extends Comparable<? super A>, B extends Comparable<? super B>>
        extends Pair<A, B> implements Comparable<IntPair<A, B>>
{
    protected IntPair(A first, B second)
    {
        super(first, second);
    }

    public static <A extends Comparable<? super A>, B extends Comparable<? super B>> IntPair<A, B> of(A first, B second)
    {
        return new IntPair<A, B>(first, second);
    }

    @Override
    public int compareTo(IntPair<A, B> o)
    {
        int n = first.compareTo(o.first);
        // Example: comparing (1,5) with (1,9), the first values tie, so the second values decide
        // and the result is negative.
        return n != 0 ? n : second.compareTo(o.second);
    }
}
