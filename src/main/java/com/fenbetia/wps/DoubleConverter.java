/*
 * Parses text into a Double, throwing NumberFormatException when unparsable.
 */
package com.fenbetia.wps;

final class DoubleConverter implements StringConverter<Double> {
  @Override
  public Double convert(String str) throws NumberFormatException {
    return Double.valueOf(str);
  }
}
