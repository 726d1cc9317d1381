/*
 * Immutable triple of a timestamp, a count and an elapsed value.
 */
package com.fenbetia.wps;

class TimestampedCount {
    final long elapsed;
    final long timestamp;
    final int count;

    /**
     * The arguments come in timestamp, count, elapsed order, unlike the field order.
     */
    TimestampedCount(long timestamp, int count, long elapsed) {
        this.timestamp = timestamp;
        this.count = count;
        this.elapsed = elapsed;
    }
}
