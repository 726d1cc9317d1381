package com.fenbetia;

/**
 * A result code made of a major and a minor code.
 */
@SuppressWarnings("all")
public final class ResultCode implements Comparable<ResultCode>
{
    /**
     * Returns true if the major and minor codes are in their valid ranges; otherwise logs them.
     * @param majorCode a major code, valid from 200 to 799 and from 900 to 999
     * @param minorCode a minor code, valid from 0 to 999
     * @return true if both codes are valid
     */

    public static boolean isValid(int majorCode, int minorCode)
    {
        if (minorCode < 0 || minorCode > 999 ||
            (majorCode >= 200 && majorCode < 800) == (majorCode >= 900 && majorCode <= 999))
        {
            if (logger.isDebugEnabled())
                logger.debug(msg[1]+majorCode+msg[0]+minorCode);
            return false;
        }
        else
            return true;
    }

    ResultCode(int majorCode, int minorCode)
    {
        this.major = majorCode;
        this.minor = minorCode;
    }

    /**
     * Returns the major code of this result code.
     * @return the major code
     */
    
    public int getMajor()
    {
            return major;
    }

    /**
     * Returns the minor code of this result code.
     * @return the minor code
     */
    
    public int getMinor()
    {
        return minor;
    }
    
    /**
     * ResultCode comparison method.
     * Orders by major code, then by minor code.
     * 
     * @param o ResultCode to compare to.
    */
    @Override
    public int compareTo(ResultCode o)
    {
        int precedence = major - o.major;
        if (0 != precedence)
            return precedence;
        else
            return minor - o.minor;
    }

    private final int major, minor;

    private static final Logger logger = Logger.getLogger(ResultCode.class);
    
    private static final String[] msg;
    
    static {
        msg = new String[2];
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        do {
            chars[pos] ^= pos % 5 == 0 ? '.' : pos % 5 == 1 ? ':' : pos % 5 == 2 ? 'd' : pos % 5 == 3 ? 'm' : '\u001C';
            pos++;
        } while (length > pos);
        msg[0] = new String(chars).intern();
        chars = "".toCharArray();
        length = chars.length;
        pos = 0;
        do {
            chars[pos] ^= pos % 5 == 0 ? '.' : pos % 5 == 1 ? ':' : pos % 5 == 2 ? 'd' : pos % 5 == 3 ? 'm' : '\u001C';
            pos++;
        } while (length > pos);
        msg[1] = new String(chars).intern();
        }
    }
