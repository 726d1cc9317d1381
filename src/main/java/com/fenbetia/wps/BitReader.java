package com.fenbetia.wps;

import java.nio.ByteBuffer;

/**
 * Reads big-endian bit fields from a ByteBuffer. Positions are in bits from the reader's start;
 * a negative position or offset counts back from its end.
 */
public class BitReader
{
    private final ByteBuffer data;
    private final long start;
    /**
     * Absolute bit index in data; seek with a length replaces it.
     */
    private long limit;
    private long pos;

    private BitReader(ByteBuffer data, long start, long limit)
    {
        this.data = data;
        this.start = start;
        this.limit = limit;
        this.pos = start;
    }

    /** A reader of the whole buffer from the given bit. */
    public static BitReader readAll(ByteBuffer data, long from)
    {
        // Ends at the buffer's limit in bits: 10 bytes give 80.
        return new BitReader(data, from, data.limit() * 8L);
    }

    /** A byte offset as a bit offset. */
    public static long decodeOffset(long byteOffset)
    {
        return byteOffset * 8;
    }

    /** The value without its top (flag) bit. */
    public static int readFlag(int value)
    {
        // Clears bit 31: 0x80000005 gives 5.
        return value & 0x7fffffff;
    }

    /** The low 32 bits, unsigned. */
    public static long unsigned(long value)
    {
        // -1 gives 4294967295.
        return value & 0xffffffffL;
    }

    /** The value wrapped to a signed 32-bit number. */
    public static long wrap(long value)
    {
        // Keeps the low 32 bits as signed: 0xFFFFFFFF gives -1.
        return (int) value;
    }

    public long position()
    {
        // Counted from start, though pos itself is absolute.
        return pos - start;
    }

    public long remaining()
    {
        // Negative once pos has passed limit.
        return limit - pos;
    }

    public boolean hasRemaining()
    {
        return pos < limit;
    }

    private long at(long position)
    {
        // Negative counts back from limit: with limit 80, -8 is bit 72, the last byte.
        return position < 0 ? limit + position : start + position;
    }

    public BitReader seek(long position)
    {
        pos = at(position);
        return this;
    }

    /** Moves to the position and reads no further than <code>length</code> bits from it. */
    public BitReader seek(long position, long length)
    {
        pos = at(position);
        // The new limit counts from the new position and replaces the old one, even when it is
        // larger.
        limit = pos + length;
        return this;
    }

    public void skip(int bits)
    {
        // Not checked against limit; hasRemaining is false once pos passes it.
        pos += bits;
    }

    public long readLong(int bits)
    {
        long value = 0;
        // Beyond 64 bits only the last 64 read remain, the earlier ones shifted out.
        for (int i = 0; i < bits; i++, pos++)
        {
            // Absolute get: the ByteBuffer's own position never moves.
            int b = data.get((int) (pos >>> 3));
            // Most significant bit first: bits 1, 0, 1 give 5.
            value = (value << 1) | ((b >>> (7 - (pos & 7))) & 1);
        }
        return value;
    }

    public int readBits(int bits)
    {
        // Only the low 32 bits survive the cast: 32 one bits give -1.
        return (int) readLong(bits);
    }

    public int readInt(int bits)
    {
        return (int) readLong(bits);
    }

    public int readWord(int bits)
    {
        return (int) readLong(bits);
    }

    /** An 8-bit time step. */
    public long readDelta()
    {
        return readLong(8);
    }

    public byte readCount()
    {
        // Cast to byte, so 0xFF reads as -1.
        return (byte) readLong(8);
    }

    public int readOffsets()
    {
        return readInt(32);
    }

    public int readWidth()
    {
        return readInt(32);
    }

    /** Moves to the next byte boundary. */
    public BitReader align()
    {
        // Rounds the absolute pos up to a multiple of 8, so a buffer byte, not the reader's start:
        // 13 gives 16, 16 stays 16.
        pos = (pos + 7) & ~7L;
        return this;
    }

    /** A new reader from the given position to this one's end. */
    public BitReader sliceFrom(long position)
    {
        // Shares the buffer and this reader's current limit.
        return new BitReader(data, at(position), limit);
    }

    /** Moves to the given offset. */
    public BitReader offset(long offset)
    {
        return seek(offset);
    }

    /** A new reader of <code>length</code> bits from <code>from</code> bits past this one's position. */
    public BitReader readSlice(long from, long length)
    {
        // from counts from the current position: at bit 16, readSlice(8, 32) covers bits 24 to 56.
        return new BitReader(data, pos + from, pos + from + length);
    }
}
