/*
 * Lists the three SDK kinds; each constant's name stands for one SDK.
 */
package cn.jiguang.api;

public enum SdkType {
    JPUSH,
    JANALYTICS,
    JSHARE
}
