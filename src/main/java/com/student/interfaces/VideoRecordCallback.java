/*
 * Callback that reports a count of selected video files.
 */
package com.student.interfaces;

/**
 * 获取视频选中文件的数量
 */

public interface VideoRecordCallback {
    void getSelCount(int Count);
}
