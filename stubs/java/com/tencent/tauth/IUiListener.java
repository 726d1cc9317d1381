package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's answer listener (com.tencent.tauth, a service that cannot be had
 * here).
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
