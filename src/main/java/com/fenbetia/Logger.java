package com.fenbetia;

import android.util.Log;

/**
 * The library's logger. {@link #getLogger} hands out loggers made by the default one, which
 * writes to android.util.Log under the class's simple name.
 */
public abstract class Logger
{
    /** While non-zero, a logger may also log a message at the levels that follow its own. */
    public static int verbose;

    /**
     * Serves only as the factory behind getLogger; its own owner is Logger.
     */
    private static final Logger defaultLogger = new PlainLogger(Logger.class);

    protected final Class<?> owner;

    protected Logger(Class<?> owner)
    {
        this.owner = owner;
    }

    public static Logger getLogger(Class<?> c)
    {
        // A new logger at each call; none is cached.
        return defaultLogger.createFor(c);
    }

    /** Makes a logger of the same kind for another class. */
    protected abstract Logger createFor(Class<?> c);

    protected abstract void log(LogLevel level, String message);

    public void log(LogLevel level, String message, Throwable t)
    {
        // The stack trace follows the message on new lines; a null Throwable logs the message
        // alone.
        log(level, t == null ? message : message + '\n' + Log.getStackTraceString(t));
    }

    /**
     * Without a level, messages go out at DEBUG.
     */
    public void log(String message)
    {
        log(LogLevel.DEBUG, message);
    }

    public void debug(String message)
    {
        log(LogLevel.DEBUG, message);
    }

    public void debug(String message, Throwable t)
    {
        log(LogLevel.DEBUG, message, t);
    }

    public void info(String message)
    {
        log(LogLevel.INFORMATION, message);
    }

    public void warn(String message)
    {
        log(LogLevel.WARNING, message);
    }

    public void warn(String message, Throwable t)
    {
        log(LogLevel.WARNING, message, t);
    }

    public void error(String message)
    {
        log(LogLevel.ERROR, message);
    }

    public void error(String message, Throwable t)
    {
        log(LogLevel.ERROR, message, t);
    }

    /** Whether debug messages are logged; the callers know it under several names. */
    public boolean isDebugEnabled()
    {
        // Checked under the same tag log() writes with, the class's simple name.
        return Log.isLoggable(owner.getSimpleName(), Log.DEBUG);
    }

    public boolean isDebug()
    {
        return isDebugEnabled();
    }

    public boolean isEnabled()
    {
        return isDebugEnabled();
    }

    public boolean isLoggable()
    {
        return isDebugEnabled();
    }

    /**
     * Same tag as the debug check.
     */
    public boolean isInfoEnabled()
    {
        return Log.isLoggable(owner.getSimpleName(), Log.INFO);
    }

    /** Writes to android.util.Log with the class's simple name as the tag. */
    static final class PlainLogger extends Logger
    {
        PlainLogger(Class<?> c)
        {
            super(c);
        }

        @Override
        protected Logger createFor(Class<?> c)
        {
            return new PlainLogger(c);
        }

        @Override
        protected void log(LogLevel level, String message)
        {
            // String.valueOf writes a null message as the text null.
            Log.println(PRIORITIES[level.ordinal()], owner.getSimpleName(), String.valueOf(message));
        }

        /**
         * Indexed by LogLevel ordinal, TRACE to VERBOSE through ERROR to ERROR; its order must
         * follow LogLevel's.
         */
        private static final int[] PRIORITIES = { Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR };
    }
}
