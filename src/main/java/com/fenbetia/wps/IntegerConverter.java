/*
 * Parses decimal text into an Integer, so "42" gives 42; text such as "4x" throws
 * NumberFormatException.
 */
package com.fenbetia.wps;

final class IntegerConverter implements StringConverter<Integer> {
    @Override
    public Integer convert(String value) throws NumberFormatException {
        return Integer.valueOf(value);
    }
}
