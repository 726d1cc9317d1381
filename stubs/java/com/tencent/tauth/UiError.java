package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's error (com.tencent.tauth, a service that cannot be had here).
 */
public class UiError {

    public String errorMessage;
}
