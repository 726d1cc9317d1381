/*
 * Converts a string to Boolean; only "true", in any letter case, gives true.
 */
package com.fenbetia.wps;

final class BooleanConverter implements StringConverter<Boolean> {
  @Override
  public Boolean convert(String str) {
    return Boolean.valueOf(str);
  }
}
