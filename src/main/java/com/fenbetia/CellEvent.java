package com.fenbetia;

/** A cell seen by a scan. */
public abstract class CellEvent implements Cloneable
{
    public static boolean toggle;
    public static boolean verbose;
    public static boolean debugFlag;

    /** A copy of the cell. */
    @Override
    public CellEvent clone()
    {
        try
        {
            // A field-by-field copy; object fields are shared, not copied.
            return (CellEvent) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // Cannot happen, because this class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    /** Whether the cell is known well enough to look it up. */
    public abstract boolean isDefined();

    /** The cell packed into one number. */
    public abstract long toLong();
}
