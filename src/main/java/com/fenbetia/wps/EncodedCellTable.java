/*
 * Answers single-cell location lookups from a buffer that holds a 4-byte salt at the start,
 * bit-packed cell tables, and a 16-byte digest at the end. The constructor reads the salt, checks
 * the digest of salt plus user, and only then parses the tables. lookupCell tries the tables in
 * order and moves the first one that decodes to the front; every other lookup returns null.
 */
package com.fenbetia.wps;

import com.fenbetia.CacheEntryIterator;
import com.fenbetia.GsmCellFactory;
import com.fenbetia.Identifier;
import com.fenbetia.PackedIdentity;
import com.fenbetia.Pair;
import com.fenbetia.SequenceUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

/** A {@link com.fenbetia.wps.LocationQuery} backed by a set of
 * {@link com.fenbetia.wps.CellTable} records, which in turn are
 * backed by a {@code ByteBuffer}.
 */
class EncodedCellTable implements LocationQuery {

    EncodedCellTable(ByteBuffer data, String user)
            throws LookupException {

        this.user = user;

        // read the 4-byte salt
        final byte[] salt = readSalt(data);
        verifyChecksum(data, salt, user);
        CellTable[] cells = readCells(BitReader.readAll(data, 0L));
        this.cells = cells;
    }

    @Override
    public LocationResult lookupCell(Identifier id, BitReader reader) {
        final int ncells = cells.length;
        for (int i = 0; i < ncells; ++i) {
            final CellTable cell = cells[i];
            final long hash;
            // With a null or empty user the seed is just id.count(); otherwise it also hashes the
            // table's height and depth as decimal digits, followed by the user.
            if ((user != null) && (user.length() > 0)) {
                final String idString = Long.toString(cell.height) + Long.toString(cell.depth) + user;
                final byte[] rawBytes = SequenceUtils.encodeString(idString);
                hash = computeSeed(id, rawBytes);
            } else {
                hash = id.count();
            }
            final LocationRecord record = LocationMath.decodeLocation(new LongTriple(hash), reader, cell, (byte) 48);
            // A null record means this table did not decode, so the scan moves on, or returns null
            // once WpsState.halt is set.
            if (record == null) {
                if (WpsState.halt) {
                    break;
                }
                continue;
            }
            // A first index of 0 gives type 18.
            final int type = record.indices[0] + 18;
            final double span;
            {
                // payload[1] is a 3-bit field, 0 to 7. At 0 the denominator is 0 and span is
                // positive infinity; at 2 it is 9, so index 1 gives 1/6 + 1/9 ≈ 0.2778.
                final double denominator = 3.0 * ((1L << cell.payload[1]) - 1L);
                final double tmp = 1.0 / denominator;
                if (Double.isInfinite(tmp)) {
                    span = tmp;
                } else {
                    final double offset = record.indices[1] * tmp;
                    span = 0.16666666666666666 + offset;
                }
            }
            // move the matching table to the front for the next lookup
            LocationMath.rotateToFront(cells, i);
            return new LocationResult(id, record.location, type, span);
        }
        return null;
    }

    /**
     * This lookup and the next four always return null, so only lookupCell answers from this
     * table.
     */
    @Override
    public PositionResult lookupTrack(CacheEntryIterator history, BitReader reader) {
        return null;
    }

    @Override
    public PositionResult lookupRange(PackedIdentity require, long min, long max, BitReader reader) {
        return null;
    }

    @Override
    public LocationResult lookupFallback(Identifier id, BitReader reader) {
        return null;
    }

    @Override
    public Pair<LocationResult, Integer> lookupScored(Identifier id, BitReader reader) {
        return null;
    }

    @Override
    public PositionResult lookupRoute(GsmCellFactory range, BitReader reader) {
        return null;
    }

    /**
     * Hashes the first eight characters of id.toString(), then rawBytes; an identifier string
     * shorter than eight characters throws StringIndexOutOfBoundsException. Bits 48 and up stay
     * zero.
     */
    private static long computeSeed(Identifier id, byte[] rawBytes) {
        final byte[] hashedBytes =
                new Hasher().update(SequenceUtils.encodeString(id.toString().substring(0, 8))).update(rawBytes).digest();

        long result = 0L;

        // four hash bytes above the identifier's low 16 bits
        result |= ((long) hashedBytes[0] << 40) & 0x00ff0000000000L;
        // The masks drop the sign extension of each byte: hash byte 0x9A is -102, yet only 0x9A
        // lands in its 8-bit field.
        result |= ((long) hashedBytes[1] << 32) & 0x0000ff00000000L;
        result |= ((long) hashedBytes[2] << 24) & 0x000000ff000000L;
        result |= ((long) hashedBytes[3] << 16) & 0x00000000ff0000L;
        result |= (id.count()) & 0x0000000000ffffL;

        return result;
    }

    private static void verifyChecksum(ByteBuffer data, byte[] salt, String user)
            throws LookupException {
        // The buffer needs at least 16 bytes, and the digest must equal the stored 16 bytes
        // exactly.
        final Hasher hasher = new Hasher();
        final byte[] realChecksum = hasher.update(salt).update(SequenceUtils.encodeString(user)).digest();
        final byte[] expectedChecksum = new byte[16];
        // the checksum is stored in the last 16 bytes
        ((Buffer) data).position(data.limit() - 16);
        data.get(expectedChecksum);
        if (!Arrays.equals(expectedChecksum, realChecksum)) {
            throw new LookupException(strings[1]);
        }
    }

    private static byte[] readSalt(ByteBuffer data) {
        // The salt is always bytes 0 to 3, whatever the prior position was, and reading it leaves
        // the position at 4.
        final byte[] hash = new byte[4];
        ((Buffer) data).rewind();
        ((Buffer) data).position(data.position());
        data.get(hash);
        return hash;
    }

    /** Read the {@link com.fenbetia.wps.CellTable}s from a reader.
	 */
    private static CellTable[] readCells(BitReader reader) throws LookupException {
        // The table count is a 16-bit value read 128 bits back from the current position.
        final int length = reader.sliceFrom(reader.position()).offset(-128L).readInt(16);
        // The header has one 32-bit word per table, so three tables mean seek(-96).
        reader.seek(-length * 32);
        final CellTable[] result = new CellTable[length];
        int i = 0;
        // read cell-table headers
        final BitReader offsetReader = reader.readSlice(0L, 32L);
        // Each header word becomes an offset at which offsetReader reads the table; if
        // WpsState.halt stops the loop, the later slots stay null.
        while (reader.hasRemaining()) {
            final int position = LocationMath.toCheckedInt(BitReader.decodeOffset(SequenceUtils.unsignedInt(reader.readWord(32))));
            result[i] = readCell(offsetReader.seek(position));
            ++i;
            if (WpsState.halt) {
                break;
            }
        }
        return result;
    }

    /** Read a {@link com.fenbetia.wps.CellTable} from a reader.
	 */
    private static CellTable readCell(BitReader reader)
            throws LookupException {
        final CellTable result = new CellTable();

        // For a 3-bit value from 0 to 7, shift runs from 11 to 18. Height then takes shift + 8
        // bits and depth shift + 9, so 19 and 20 bits at shift 11.
        final int shift = 11 + LocationMath.checkedByte((byte) reader.readBits(3));
        result.height = reader.readLong(shift + com.fenbetia.MathUtils.ceilLog2(180));
        result.depth = reader.readLong(shift + com.fenbetia.MathUtils.ceilLog2(360));
        result.prefix = LocationMath.checkedByte((byte) reader.readBits(5));
        result.suffix = LocationMath.checkedByte((byte) reader.readBits(5));
        result.payload = new byte[2];
        result.payload[0] = (byte) reader.readBits(3);
        result.payload[1] = (byte) reader.readBits(3);
        // The first count after alignment is read and discarded before the stored count.
        reader.align().readCount();
        result.count = LocationMath.checkedByte(reader.readCount());
        result.offset = BitReader.readFlag(reader.readOffsets());
        result.width = BitReader.readFlag(reader.readWidth());

        if ((result.height == 0L) && (result.depth == 0L)) {
            throw new LookupException(strings[0]);
        }

        // The weight is 2 to the minus shift, e.g. 1/2048 at shift 11.
        result.weight = 1.0 / (1L << shift);
        return result;
    }

    /**
     * Messages for LookupException: index 0 for a table with zero height and depth, index 1 for a
     * digest mismatch.
     */
    private static final String[] strings;

    static {
        String[] q = new String[2];
        String s0 = "";

        // XOR-decode the message strings
        char[] c0 = s0.toCharArray();
        int c6 = c0.length;

        int i = 0;
        do {
            switch (i % 5) {
                case 0:
                    c0[i] ^= 58;
                    break;
                case 1:
                case 2:
                    c0[i] ^= 10;
                    break;
                case 3:
                    c0[i] ^= 4;
                    break;
                default:
                    c0[i] ^= 14;
                    break;
            }
            i++;
        } while (i < c6);
        s0 = new String(c0).intern();
        q[0] = s0;

        String s1 = "";

        c0 = s1.toCharArray();
        c6 = c0.length;

        i = 0;
        do {
            switch (i % 5) {
                case 0:
                    c0[i] ^= 58;
                    break;
                case 1:
                case 2:
                    c0[i] ^= 10;
                    break;
                case 3:
                    c0[i] ^= 4;
                    break;
                default:
                    c0[i] ^= 14;
                    break;
            }
            i++;
        } while (i < c6);
        s1 = new String(c0).intern();
        q[1] = s1;
        strings = q;
    }

    /** The user to authenticate with. */
    private final String user;

    /** The array of cell tables. */
    private final CellTable[] cells;

}
