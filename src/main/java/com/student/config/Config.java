/*
 * Config holds one configuration entry as a key, its value and a human-readable detail, and names
 * the known keys as string constants. ConfigData fills a key-to-Config map from JSON results and
 * looks entries up by these constants, so each constant's text must match the "key" field sent by
 * the server or stored in the fallback JSON.
 */
package com.student.config;

import java.io.Serializable;

public class Config implements Serializable {
    /**
     * 不良词汇
     */
    public static final String BULIANGCIHUI = "BULIANGCIHUI";
    /**
     * 举报帖子
     */
    public static final String REPORT_NOTE = "REPORT_NOTE";
    /**
     * 举报用户
     */
    public static final String REPORT_USER ="REPORT_USER";
    /**
     * 是否直接下载
     */
    public static final String STU_IS_DOWNLOAD = "STU_IS_DOWNLOAD";
    /**
     * 版本号
     */
    public static final String STU_VERSION_CODE = "STU_VERSION_CODE";

    /**
     *版本信息
     */
    public static final String STU_VERSION_INFO ="STU_VERSION_INFO";
    /**
     * 版本名字
     */
    public static final String STU_VERSION_NAME = "STU_VERSION_NAME";
    /**
     *更新时间
     */
    public static final String STU_VERSION_TIME = "STU_VERSION_TIME";
    /**
     * 更新地址
     */
    public static final String STU_UPDATE_URL = "STU_UPDATE_URL";

    /**
     * 是否直接下载
     */
    public static final String TEACHER_IS_DOWNLOAD = "TEACHER_IS_DOWNLOAD";

    /**
     * Its text is "TEACHER_VERSION_CODE", so lookups with it find the teacher version-code entry
     * that the fallback JSON stores under that key.
     */
    public static final String TEACHER_VERSION_DETA = "TEACHER_VERSION_CODE";
    /**
     * 版本名字
     */
    public static final String TEACHER_VERSION_NAME = "TEACHER_VERSION_NAME";
    /**
     *更新时间
     */
    public static final String TEACHER_VERSION_TIME = "TEACHER_VERSION_TIME";
    /**
     * 版本信息
     */
    public static final String TEACHER_VERSION_INFO = "TEACHER_VERSION_INFO";
    /**
     * 更新地址
     */
    public static final String TEACHER_UPDATE_URL = "TEACHER_UPDATE_URL";

    /**
     * ConfigData.setConfigs uses this as the map key, so an entry whose key is never set is stored
     * under null.
     */
    private String key;
    private String value;
    private String detail;
    public Config(){}

    /**
     * Leaves key null, so an entry built this way is stored under the null map key if it is passed
     * to ConfigData.setConfigs.
     */
    public Config(String value,String detail){
            this.value = value;
        this.detail = detail;
    }
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
