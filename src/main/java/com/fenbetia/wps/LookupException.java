package com.fenbetia.wps;

import com.fenbetia.LocationException;

/** A lookup in an offline table failed. */
public class LookupException extends LocationException
{
    /**
     * Carries only a message; no cause can be given through this constructor.
     */
    public LookupException(String message)
    {
        super(message);
    }
}
