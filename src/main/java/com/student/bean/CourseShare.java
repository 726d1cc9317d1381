/*
 * Holds one posted course demand as a plain bean whose getters and setters neither check nor
 * change a value. Being Serializable, it can be put whole into an Intent extra or Bundle, and its
 * user and courseSubject go with it.
 */
package com.student.bean;

import com.solnelix.android.entity.User;

import java.io.Serializable;

/**
 * A course demand posted by a user; the times are ms stamps.
 */
public class CourseShare implements Serializable {

    private String name;
    private String address;
    private String reason;
    /**
     * A primitive int, so an unset price reads 0 rather than null, unlike the boxed fields below.
     */
    private int price;
    private User user;
    /**
     * Boxed, so it may be null; unboxing a null into an int throws NullPointerException.
     */
    private Integer teachType;
    /**
     * Each Long stamp may be null until set, so null-check it before comparing or unboxing.
     */
    private Long createTime;
    private Long beginDate;
    private Long endDate;
    private Long beginTime;
    /**
     * Subject implements Serializable, so it is serialized along with this demand.
     */
    private Subject courseSubject;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Integer getTeachType() {
        return teachType;
    }

    public void setTeachType(Integer teachType) {
        this.teachType = teachType;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Long beginDate) {
        this.beginDate = beginDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public Subject getCourseSubject() {
        return courseSubject;
    }

    public void setCourseSubject(Subject courseSubject) {
        this.courseSubject = courseSubject;
    }
}
