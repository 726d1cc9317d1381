/*
 * Checked exception carrying a message and an optional cause.
 */
package com.fenbetia;

public class LocationException extends Exception {
  public static boolean verbose;

  public LocationException(String msg) {
    super(msg);
  }

  public LocationException(String msg, Throwable e) {
    super(msg, e);
  }
}
