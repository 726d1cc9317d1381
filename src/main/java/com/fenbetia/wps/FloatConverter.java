/*
 * Parses text into a Float, so "2.5" gives 2.5; malformed text throws NumberFormatException.
 */
package com.fenbetia.wps;

final class FloatConverter implements StringConverter<Float> {
    @Override
    public Float convert(String value) throws NumberFormatException {
        return Float.valueOf(value);
    }
}
