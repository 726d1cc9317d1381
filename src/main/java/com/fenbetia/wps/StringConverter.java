package com.fenbetia.wps;

/**
 * Converts a String to an object of the type specified by the type parameter.
 */
interface StringConverter<T> {
    /**
     * Converts a String to an object of the type specified by the type parameter.
     * 
     * @throws NumberFormatException
     *             if the String cannot be converted
     */
    T convert(String str) throws NumberFormatException;
}
