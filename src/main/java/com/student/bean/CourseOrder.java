/*
 * A Serializable bean whose status codes are int constants. status is a primitive int, so an order
 * without a status reads 0, which equals Wait_Payment. The codes are not consecutive: 2, 5 and 8
 * have no name here, so a switch over these constants leaves those values to its default branch.
 * The snapshot text and the course field are separate: parsing snapshot gives a Course independent
 * of the one in course.
 */
package com.student.bean;

import com.solnelix.android.entity.User;

import java.io.Serializable;

/**
 * A course order: snapshot is the JSON text of the Course when ordered, user the buyer, judge
 * the intervention state (0 none, 1 asked; may be null); the times are ms stamps.
 */
public class CourseOrder implements Serializable {

    /**
     * The only status codes named here, compared with getStatus().
     */
    public static final int Wait_Payment = 0;
    public static final int Account_Paid = 1;
    public static final int Have_Evaluation = 3;
    public static final int Application_Refund = 4;
    public static final int Finish = 6;
    public static final int Canceled = 7;
    public static final int Affirm = 9;

    private String id;
    private String orderNum;
    private String snapshot;
    private Course course;
    private User user;
    private int status;
    /**
     * Boxed, so an absent value is null and must be told apart from 0 before unboxing.
     */
    private Integer judge;
    /**
     * A primitive int, 0 when the order carries no price.
     */
    private int price;
    /**
     * All four stamps are boxed, so a missing stamp is null rather than 0; check each one before
     * unboxing or formatting it.
     */
    private Long createTime;
    private Long payTime;
    private Long cancelTime;
    private Long verifyTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Integer getJudge() {
        return judge;
    }

    public void setJudge(Integer judge) {
        this.judge = judge;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getPayTime() {
        return payTime;
    }

    public void setPayTime(Long payTime) {
        this.payTime = payTime;
    }

    public Long getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(Long cancelTime) {
        this.cancelTime = cancelTime;
    }

    public Long getVerifyTime() {
        return verifyTime;
    }

    public void setVerifyTime(Long verifyTime) {
        this.verifyTime = verifyTime;
    }
}
