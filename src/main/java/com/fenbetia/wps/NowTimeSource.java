package com.fenbetia.wps;

import com.fenbetia.Record;
import com.fenbetia.Timestamp;

/**
 * A Record whose age is the time given at construction.
 */
class NowTimeSource
        implements Record {
    final Clock clock;
    final Timestamp now;

    NowTimeSource(Clock clock, Timestamp now) {
        this.clock = clock;
        this.now =now;
    }

    @Override
    public Timestamp getAge() {
        return now;
    }
}
