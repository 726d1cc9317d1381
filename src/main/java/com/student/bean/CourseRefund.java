/*
 * Holds one course refund request: buyer and seller explanations and image references, an
 * intervene value, a status and approval notes, plus the linked CourseOrder, the refund amount, a
 * result code and a handling time. It is Serializable so the whole request can be passed between
 * components as one object. Three constructors build it empty, from an id alone, or from the text
 * and status fields, and every field also has its own getter and setter.
 */
package com.student.bean;

import java.io.Serializable;
import java.util.Date;

public class CourseRefund implements Serializable {

    /**
     * The only field the one-argument constructor sets; everything else stays null, or 0 for
     * refundPrice.
     */
    private String id;


    public CourseRefund() {
    }

    public CourseRefund(String id) {
        this.id = id;
    }

    private String buyerExplain;//买家说明
    private String buyerImg;//买家上传凭证
    private String sellerExplain;//卖家回复
    private String sellerImg;//卖家上传凭证
    /**
     * Boxed Integer, so it reads null rather than 0 until a value is assigned.
     */
    private Integer intervene;//管理员介入
    private String status;//退课状态
    private String notes;//审批说明

    /**
     * No constructor assigns this field or the three after it; they are filled only through their
     * setters.
     */
    private CourseOrder courseOrder;
    /**
     * Primitive float, so it defaults to 0.0 and can never be null, unlike result and intervene.
     */
    private float refundPrice;//退款金额
    /**
     * Boxed Integer like intervene, so an unset result reads null instead of 0.
     */
    private Integer result;//处理结果
    private Date handleTime;//处理时间

    /**
     * Copies the id, explanation, image, intervene, status and notes arguments into their fields;
     * courseOrder, refundPrice, result and handleTime stay at their defaults.
     */
    public CourseRefund(String id, String buyerExplain, String buyerImg, String sellerId, String sellerExplain, String sellerImg, Integer intervene, String status, String notes) {
        this.id = id;
        this.buyerExplain = buyerExplain;
        this.buyerImg = buyerImg;
        this.sellerExplain = sellerExplain;
        this.sellerImg = sellerImg;
        this.intervene = intervene;
        this.status = status;
        this.notes = notes;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBuyerExplain() {
        return buyerExplain;
    }

    public void setBuyerExplain(String buyerExplain) {
        this.buyerExplain = buyerExplain;
    }

    public String getBuyerImg() {
        return buyerImg;
    }

    public void setBuyerImg(String buyerImg) {
        this.buyerImg = buyerImg;
    }

    public String getSellerExplain() {
        return sellerExplain;
    }

    public void setSellerExplain(String sellerExplain) {
        this.sellerExplain = sellerExplain;
    }

    public String getSellerImg() {
        return sellerImg;
    }

    public void setSellerImg(String sellerImg) {
        this.sellerImg = sellerImg;
    }

    public Integer getIntervene() {
        return intervene;
    }

    public void setIntervene(Integer intervene) {
        this.intervene = intervene;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public CourseOrder getCourseOrder() {
        return courseOrder;
    }

    public void setCourseOrder(CourseOrder courseOrder) {
        this.courseOrder = courseOrder;
    }

    public float getRefundPrice() {
        return refundPrice;
    }

    public void setRefundPrice(float refundPrice) {
        this.refundPrice = refundPrice;
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public Date getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(Date handleTime) {
        this.handleTime = handleTime;
    }
}
