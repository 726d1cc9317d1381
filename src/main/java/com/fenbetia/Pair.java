/*
 * Two final, possibly null values, with equality by value and a hash that matches it.
 */
package com.fenbetia;

/** Two values. */
public class Pair<A, B>
{
    public final A first;
    public final B second;

    protected Pair(A first, B second)
    {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> of(A first, B second)
    {
        return new Pair<A, B>(first, second);
    }

    @Override
    public boolean equals(Object o)
    {
        // Any Pair subclass, such as IntPair, can equal a plain Pair holding equal values.
        if (!(o instanceof Pair))
            return false;
        Pair<?, ?> p = (Pair<?, ?>) o;
        return (first == null ? p.first == null : first.equals(p.first))
                && (second == null ? p.second == null : second.equals(p.second));
    }

    @Override
    public int hashCode()
    {
        // Example: a first hash of 2 and a second hash of 3 give 31*2+3 = 65; a null part counts
        // as 0.
        return 31 * (first == null ? 0 : first.hashCode()) + (second == null ? 0 : second.hashCode());
    }
}
