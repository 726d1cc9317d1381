/*
 * Checked exception carrying a message and, optionally, an underlying cause.
 */
package com.fenbetia;

public class SdkException extends Exception {

    public SdkException(String msg) {
        super(msg);
    }

    public SdkException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
