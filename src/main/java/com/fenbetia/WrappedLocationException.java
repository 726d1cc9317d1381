package com.fenbetia;

/** A {@link LocationException} that may wrap a cause. */
public class WrappedLocationException extends LocationException {
  public WrappedLocationException(String msg) {
    super(msg);
  }

  public WrappedLocationException(String msg, Throwable e) {
    super(msg, e);
  }
}
