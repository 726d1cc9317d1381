/*
 * A Serializable bean for one lesson. beginTime and courseTime are boxed and may be null, so code
 * that derives an end time must check both: a start stamp at 9:00 with courseTime 45 ends 45 × 60
 * 000 ms later, at 9:45.
 */
package com.student.bean;

import java.io.Serializable;

/**
 * One lesson of a course plan: its video, title and HTML text, start (ms stamp) and length in
 * minutes.
 */
public class CourseAP implements Serializable {

    private String videoUrl;
    private String videoName;
    /**
     * Holds HTML, so it needs HTML rendering rather than plain text display.
     */
    private String videoMsg;
    private Long beginTime;
    private Integer courseTime;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoMsg() {
        return videoMsg;
    }

    public void setVideoMsg(String videoMsg) {
        this.videoMsg = videoMsg;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public Integer getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(Integer courseTime) {
        this.courseTime = courseTime;
    }
}
