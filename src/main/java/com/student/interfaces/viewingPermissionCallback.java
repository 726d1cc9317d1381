/*
 * Callback with one method for a granted and one for a denied viewing permission.
 */
package com.student.interfaces;

/**
 * 查看权限判断回调
 */

public interface viewingPermissionCallback {
    void okPermissin();
    void noPermissin();
}
