package com.fenbetia;

/**
 * A cell named by its network ({@link ResultCode}: the major and minor codes, MCC and MNC), its
 * index (the cell id) and its count (the area code).
 */
public class CellIdentity extends CellEvent
{
    private final int major, minor, index, count;

    protected CellIdentity(int major, int minor, int index, int count)
    {
        this.major = major;
        this.minor = minor;
        this.index = index;
        this.count = count;
    }

    public ResultCode getResultCode()
    {
        return new ResultCode(major, minor);
    }

    public int getIndex()
    {
        return index;
    }

    public int getCount()
    {
        return count;
    }

    public boolean hasCellId()
    {
        // A negative index means there is no cell id.
        return index >= 0;
    }

    public int getCid()
    {
        return index;
    }

    @Override
    public boolean isDefined()
    {
        return hasCellId();
    }

    /** Major and minor in 10 bits each, index in 28 bits, count in 16 bits. */
    @Override
    public long toLong()
    {
        // major is not masked. It fills bits 54 to 63, so only its low 10 bits survive. Example:
        // major 1, minor 2, index 3, count 4 gives 2^54 + 2^45 + 3*2^16 + 4.
        return ((long) major << 54) | ((long) (minor & 0x3ff) << 44)
                | ((long) (index & 0x0fffffff) << 16) | (count & 0xffff);
    }

    @Override
    public boolean equals(Object o)
    {
        // Uses getClass rather than instanceof, so a CacheEntryIterator never equals a plain
        // CellIdentity with the same values.
        if (o == null || o.getClass() != getClass())
            return false;
        CellIdentity c = (CellIdentity) o;
        return major == c.major && minor == c.minor && index == c.index && count == c.count;
    }

    @Override
    public int hashCode()
    {
        // int overflow here just wraps around, which a hash allows.
        return ((major * 31 + minor) * 31 + index) * 31 + count;
    }
}
