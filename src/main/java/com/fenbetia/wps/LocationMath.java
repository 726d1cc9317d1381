package com.fenbetia.wps;

import java.util.Collection;
import java.util.LinkedList;

class LocationMath {
    private static final String [] HARCODED = {
            "",
            "",
    };

    /**
     * Ensures that the value is strictly greater than zero.
     * @throws LookupException if the value is zero or negative.
     */
    static byte checkedByte(byte init) throws LookupException {
        if (init <= 0) {
            throw new LookupException(HARCODED[1]);
        }
        return init;
    }

    /**
     * Ensures that the value fits in an <code>int</code>.
     * @throws LookupException if the value is out of range.
     */
    static int toCheckedInt(long init) throws LookupException {
        if (Integer.MIN_VALUE <= init && init <= Integer.MAX_VALUE) {
            return (int)init;
        } else {
            throw new LookupException(HARCODED[0]);
        }
    }

    /**
     * Calculates the logical right shift.
     */
    static int shiftRightInt(long bits, int length) {
        return (int)(bits >>> length);
    }

    static long packBits(long a, int b, int length) {
        final long mask = ~((-1l) << length);

        return a & mask | ((long)b) << length;
    }

    /**
     * Walks the entries of the given slot and returns the entry whose time lies in
     * [<code>minmax.second</code>, <code>minmax.third</code>] and is closest to
     * <code>minmax.first</code>, or <code>null</code> if there is none.
     */
    static TimedValue findClosestEntry(LongTriple minmax,
                                       BitReader r,
                                       PayloadFormat pay,
                                       TimestampedCount slot) {
        long diff = minmax.first - slot.elapsed;

        r.seek(slot.timestamp, slot.count);
        final long base = slot.timestamp - r.position();

        long t = slot.elapsed;
        long minDiff = Long.MAX_VALUE;

        TimedValue result = null;

        while (r.remaining() >= 8 + pay.totalLength()) {
            final long deltaTime = r.readDelta();
            t += deltaTime;
            diff -= deltaTime;

            if (t >= minmax.second) {
                if (t > minmax.third) {
                    return result;
                }

                final long tempDiff = Math.abs(diff);
                if (tempDiff < minDiff) {
                    minDiff = tempDiff;
                    result = new TimedValue(t, base + r.position());
                }
            }

            r.skip(pay.totalLength());
        }

        return result;
    }

    /**
     * Decodes the location and the index fields of the entry closest to
     * <code>minmax.first</code>.
     * @param codeSize the number of bits of each block edge.
     * @return the decoded record, or <code>null</code> if no entry matches.
     */
    static LocationRecord decodeLocation(LongTriple minmax,
                                         BitReader r,
                                         PayloadFormat pay,
                                         byte codeSize) {
        TimedValue result = null;
        for (TimestampedCount block : findCandidates(minmax, r, pay, codeSize)) {
            final TimedValue decoded = findClosestEntry(minmax, r, pay, block);
            if (decoded != null) {
                if (result == null || decoded.isCloserTo(result, minmax.first)) {
                    result = decoded;
                }
            }
        }

        if (result == null) {
            return null;
        }

        r.seek(result.value, pay.totalLength());

        // now decode all of the fields
        final double latOff = ((long) pay.height + r.readBits(pay.prefix)) * pay.weight;
        final double lonOff = ((long) pay.depth + r.readBits(pay.suffix)) * pay.weight;

        final double lon = lonOff >= 180 ? lonOff - 360 : lonOff;
        assert -90 <= latOff && latOff < 90 && -180 <= lon && lon < 180;

        final int[] ids = new int[pay.payload.length];

        for (int n = 0; n < ids.length; ++n) {
            ids[n] = r.readBits(pay.payload[n]);
        }

        return new LocationRecord(new Location(latOff, lon), ids,
                                  (int)(result.time - minmax.first));
    }

    /**
     * Sums up the bytes in the given array.
     * @param array The array whose bytes should be summed.
     * @return the sum.
     */
    static short byteSum(byte[] array) {
        short sum = 0;

        for (byte b : array) {
            sum += b;
        }

        return sum;
    }

    /**
     * Shifts the elements <code>a[0..j-1]</code> to the right by one and puts the former
     * <code>a[j]</code> into <code>a[0]</code>.
     * <p>
     * <code>[a, b, c, d] -> [d, a, b, c]</code> for <code>j == 3</code>
     * @param a The array whose elements should be rotated.
     * @param j The index of the element to move to the front.
     */
    static <T> void rotateToFront(T[] a, int j) {
        final T element = a[j];

        System.arraycopy(a, 0, a, 1, j);

        a[0] = element;
    }

    static Collection<TimestampedCount> findCandidates(LongTriple minmax,
                                                       BitReader r,
                                                       PayloadFormat pay,
                                                       byte codeSize) {
        final Collection<TimestampedCount> result = new LinkedList<TimestampedCount>();

        r.seek(BitReader.unsigned(pay.offset), BitReader.unsigned(pay.width));

        // the block headers are followed by the block data
        final int headerBits = pay.count * (codeSize + 16) - 16;
        final long offset = BitReader.unsigned(BitReader.wrap(r.position() + headerBits));

        long leftEdge = r.readLong(codeSize);

        if (minmax.third < leftEdge) {
            return result;
        }

        if (pay.count != 1) {
            int startDelta = 0;

            for (int block = 1; block < pay.count; ++block) {
                final long rightEdge = r.readLong(codeSize);
                final int countField = r.readBits(16);

                if (minmax.third < leftEdge) {
                    break;
                }

                if (minmax.first == leftEdge) {
                    // the target time lies exactly on a block edge
                    result.add(new TimestampedCount(offset + startDelta,
                                                    8 + pay.totalLength(), leftEdge));
                    break;
                }

                if (minmax.second < rightEdge) {
                    result.add(new TimestampedCount(offset + startDelta, countField, leftEdge));
                }
                startDelta += countField;

                if (block == pay.count - 1 &&
                    minmax.third >= rightEdge &&
                    minmax.second <= rightEdge) {
                    result.add(new TimestampedCount(offset + startDelta,
                                                    8 + pay.totalLength(), rightEdge));
                }

                leftEdge = rightEdge;
            }
        } else if (minmax.second > leftEdge) {
            return result;
        } else {
            result.add(new TimestampedCount(offset, (int)r.remaining(), leftEdge));
        }
        return result;
    }
}
