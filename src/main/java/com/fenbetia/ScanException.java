package com.fenbetia;

/** A cell scanner cannot be made or started. */
public class ScanException extends RuntimeException
{
    /**
     * Unchecked, so throws clauses such as DefaultAdapterFactory's are optional.
     */
    public ScanException(String message)
    {
        super(message);
    }

    public ScanException(String message, Throwable t)
    {
        super(message, t);
    }
}
