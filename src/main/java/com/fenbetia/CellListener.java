package com.fenbetia;

/**
 * Told of each step of a merge walk over two sorted lists ({@link SequenceUtils#mergeWalkWith}):
 * an element only on the left, only on the right, or on both sides. Listeners override the
 * callbacks they need, under either of their two names.
 */
public interface CellListener
{
    /**
     * Calls both names, so a listener that overrides either one is told. A listener that overrides
     * both gets both calls.
     */
    default void leftOnly(int left, int right)
    {
        onDelete(left, right);
        onCellRemoved(left, right);
    }

    default void rightOnly(int left, int right)
    {
        onInsert(left, right);
        onCellError(left, right);
    }

    /**
     * Same pairing as above: onChange and onCellUpdate each run once per element found on both
     * sides.
     */
    default void both(int left, int right)
    {
        onChange(left, right);
        onCellUpdate(left, right);
    }

    default void onInsert(int left, int right)
    {
    }

    default void onDelete(int left, int right)
    {
    }

    default void onChange(int left, int right)
    {
    }

    default void onCellError(int left, int right)
    {
    }

    default void onCellRemoved(int left, int right)
    {
    }

    default void onCellUpdate(int left, int right)
    {
    }
}
