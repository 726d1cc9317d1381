package com.fenbetia;

/**
 * A {@link CellIdentity} which can be packed into a single
 * <code>long</code> value.
 * 
 */

public class PackedIdentity extends CellIdentity
{
    /**
     * Obtain a {@link PackedIdentity} comprising the given values.
     * 
     * @param major the major part of the {@link ResultCode}
     * @param minor the minor part of the {@link ResultCode}
     * @param index the index of the cell ID
     * @param count the event count for the cell ID
     * @return the new instance of {@link PackedIdentity}, or null if
     * one of the given values is invalid
     */

    public static PackedIdentity create(int major, int minor, int index,
                                        int count)
    {
        return isValid(major, minor, index, count) ? 
            new PackedIdentity(major, minor, index, count) : null;
    }

    /**
     * Clone this {@link PackedIdentity}.
     * 
     * @return a new {@link PackedIdentity} built from this object's
     * values
     */

    @Override
    public CellEvent clone()
    {
        return new PackedIdentity(getResultCode().getMajor(),
                                  getResultCode().getMinor(),
                                  getIndex(),
                                  getCount());
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public boolean isDefined()
    {
        return true;
    }

    /**
     * Obtain a <code>long</code> representing this
     * {@link PackedIdentity}. This method behaves the same as
     * {@link #packWithOffset(int)} by using a an offset of zero.
     * 
     * @return the packed representation of this object
     */

    @Override
    public long toLong()
    {
        return packWithOffset(0);
    }

    /**
     * Obtain a <code>long</code> representing this
     * {@link PackedIdentity}, and adjust the event count by a certain
     * offset.
     * 
     * @param delta the offset to add to the low 16 bits of the event
     * count of this object while packing it into a <code>long</code>
     * value. The result is clamped to the range 0..65535.
     * @return the packed representation of this object
     */

    public long packWithOffset(int delta)
    {
        return pack(getResultCode().getMajor(),
                    getResultCode().getMinor(),
                    getIndex(),
                    addClamped(getCount(), delta));
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public String toString()
    {
        boolean     debugSaved = CellEvent.debugFlag;
        String      result;

        result = messages[INDEX_TO_STRING] +
            Integer.toString(getResultCode().getMajor()) +
            "" +
            Integer.toString(getResultCode().getMinor()) +
            "" +
            Integer.toString(getIndex()) +
            "" +
            Integer.toString(getCount()) +
            "";

        if (AdapterBase.debugEnabled)
        {
            CellEvent.debugFlag = !debugSaved;
        }

        return result;
    }

    /**
     * Construct a {@link PackedIdentity} object directly, without
     * validating the values. Use {@link #create} to validate them.
     * 
     * @param major the major part of the {@link ResultCode}, assumed
     * to be a valid number
     * @param minor the minor part of the {@link ResultCode}, assumed
     * to be a valid number
     * @param index the index of the cell ID, assumed to be a valid
     * number
     * @param count the event count for the cell ID, assumed to be a
     * valid number
     */

    public PackedIdentity(int major, int minor, int index, int count)
    {
        super(major, minor, index, count);
    }

    private static boolean isValid(int major, int minor, int index, int count)
    {
        final boolean logging = logger.isLoggable();

        if (!ResultCode.isValid(major, minor))
        {
            return false;
        }

        if (!CacheEntryIterator.isValid(count))
        {
            if (logging)
            {
                logger.debug(messages[INDEX_INVALID_COUNT] + count);
            }

            return false;
        }

        if ((index >>> 16) != 0)
        {
            if (logging)
            {
                logger.debug(messages[INDEX_INVALID_INDEX] + index);
            }
            
            return false;
        }
        
        return true;
    }

    private long pack(int major, int minor, int index, int count)
    {
        return
            (((long) major) << 54) |
            (((long) minor) << 44) |
            (((long) index) << 28) |
            (count & 0x0fffffff);
    }

    private static int addClamped(int u, int d)
    {
        if (d == 0)
        {
            return u;
        }
        else
        {
            // adjust the low 16 bits and clamp them to [0,65535],
            // keeping bits 16..27 of the original value
            
            int         t = (u & 0xffff) + d;

            t = Math.min(65535, Math.max(0, t));
            
            return (u & 0x0fff0000) | t;
        }
    }

    private static final int INDEX_TO_STRING;
    private static final int INDEX_INVALID_COUNT;
    private static final int INDEX_INVALID_INDEX;
    private static final String[] messages;
    private static final Logger logger;

    static
    {
        INDEX_INVALID_INDEX             = 0;
        INDEX_INVALID_COUNT             = 1;
        INDEX_TO_STRING                 = 2;
        messages                        = new String[3];
        messages[INDEX_INVALID_INDEX]   = (new String(decode("".toCharArray()))).intern();
        messages[INDEX_INVALID_COUNT]   = (new String(decode("".toCharArray()))).intern();
        messages[INDEX_TO_STRING]       = (new String(decode("".toCharArray()))).intern();
        logger                          = Logger.getLogger(PackedIdentity.class);
    }

    // reverses the XOR encoding of the message strings in place
    private static char[] decode(char[] chars)
    {
        int index = 0;

        do
        {
            int key;

            switch (index % 5)
            {
            case 0:
                key = 41;
                break;
            case 1:
                key = 34;
                break;
            case 2:
                key = 108;
                break;
            case 3:
                key = 19;
                break;
            default:
                key = 100;
                break;
            }

            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        while (chars.length > index);

        return chars;
    }
}
