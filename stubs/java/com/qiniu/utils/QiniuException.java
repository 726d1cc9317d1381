package com.qiniu.utils;

/**
 * Stand-in for the old Qiniu SDK's upload failure (com.qiniu.utils, served nowhere; the served
 * 7.x SDK has none).
 */
public class QiniuException extends Exception {

    public QiniuException(String message) {
        super(message);
    }

    public QiniuException(Throwable cause) {
        super(cause);
    }
}
