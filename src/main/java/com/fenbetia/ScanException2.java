package com.fenbetia;

/**
 * Checked exception with a message and an optional cause, both passed straight to Exception.
 */
public class ScanException2 extends Exception
{
    public ScanException2(String message, Throwable t)
    {
        super(message, t);
    }

    public ScanException2(String message)
    {
        super(message);
    }
}
