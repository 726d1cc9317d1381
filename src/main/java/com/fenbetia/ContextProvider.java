/*
 * Holds a host Context and gives its package name as the source name.
 */
package com.fenbetia;

import android.content.Context;

/** A {@link NamedSource} holding the host's Context. */
public class ContextProvider implements NamedSource
{
    private final Context context;

    public ContextProvider(Context context)
    {
        this.context = context;
    }

    public Context getContext()
    {
        return context;
    }

    @Override
    public String getSourceName()
    {
        // The name is read from the Context on each call and not kept.
        return context.getPackageName();
    }
}
