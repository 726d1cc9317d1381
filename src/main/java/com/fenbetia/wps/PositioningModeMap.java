/*
 * Maps each PositioningMode ordinal to a fixed code from 1 to 5, e.g. USE_WPS to 3; constants not
 * listed keep 0.
 */
package com.fenbetia.wps;

class PositioningModeMap {
    static final int[] modeOrdinals = new int[PositioningMode.values().length];

    static {
        // Catching NoSuchFieldError lets the table load even if a listed constant is missing at
        // run time.
        try {
            modeOrdinals[PositioningMode.USE_GPS_RAW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            modeOrdinals[PositioningMode.USE_GPS_SMOOTHED.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            modeOrdinals[PositioningMode.USE_WPS.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            modeOrdinals[PositioningMode.USE_XPS.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            modeOrdinals[PositioningMode.USE_NONE.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
    }
}
