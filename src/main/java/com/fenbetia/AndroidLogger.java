package com.fenbetia;

import android.util.Log;

/**
 * A {@link Logger} for the Android platform.
 * 
 */

final class AndroidLogger extends Logger
{
    /**
     * Construct an instance of {@link AndroidLogger} for the given
     * class.
     */

    public AndroidLogger(Class<?> _class)
    {
        super(_class);
    }

    /**
     * Implementation of {@link Logger#createFor}
     */

    @Override
    protected Logger createFor(Class<?> c)
    {
        return new AndroidLogger(c);
    }

    /**
     * Implementation of {@link Logger#log}, which translates the
     * severity of the message to the appropriate Android
     * <code>Log</code> level before invoking the underlying
     * <code>Log</code> functionality.
     */

    @Override
    protected void log(LogLevel level, String message)
    {
        final int cascade = Logger.verbose;
        
        // while the flag is set, each level also logs at the levels
        // that follow it
        switch (level)
        {
        case DEBUG:
            Log.d(tag, message);

            if (cascade == 0)
            {
                return;
            }
            // fall through

        case ERROR:
            Log.e(tag, message);

            if (cascade == 0)
            {
                return;
            }
            // fall through

        case INFORMATION:
            Log.i(tag, message);

            if (cascade == 0)
            {
                return;
            }
            // fall through
            
        case TRACE:
            Log.v(tag, message);

            if (cascade == 0)
            {
                return;
            }
            // fall through
            
        case WARNING:
            Log.w(tag, message);
            return;

        default:
            return;
        }
    }

    private static final String tag;

    static
    {
        tag = (new String(decode("".toCharArray()))).intern();
    }

    // reverses the XOR encoding of the tag string in place
    private static char[] decode(char[] chars)
    {
        int index = 0;

        do
        {
            int key;

            switch (index % 5)
            {
            case 0:
                key = 66;
                break;
            case 1:
                key = 11;
                break;
            case 2:
                key = 44;
                break;
            case 3:
                key = 35;
                break;
            default:
                key = 119;
                break;
            }

            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        while (chars.length > index);

        return chars;
    }
}
