package com.student.bean;

/**
 * One step of an order's refund: type "0" is the buyer's, "1" the teacher's; imgs is the JSON array
 * text of the evidence image keys, or null.
 */
public class CourseRefundProcess {

    private CourseOrder courseOrder;
    /**
     * type is a String, so compare it with "0".equals(type), not ==.
     */
    private String type;
    private String content;
    /**
     * The whole array is one text: check it for null, then parse it before use.
     */
    private String imgs;
    private Long time;

    public CourseOrder getCourseOrder() {
        return courseOrder;
    }

    public void setCourseOrder(CourseOrder courseOrder) {
        this.courseOrder = courseOrder;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
