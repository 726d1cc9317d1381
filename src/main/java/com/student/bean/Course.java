/*
 * A Serializable bean with one getter and setter per field and no logic. The boxed fields
 * begingTime, courseTime, teachType, studentNumMax and studentNumNow can be null and must be
 * checked before unboxing, as MainCardItem does for teachType. Primitive fields read 0 when the
 * sender leaves them out. user, product and courseSubject are nested objects, and each must also
 * be Serializable for a course to travel in an Intent.
 */
package com.student.bean;

import com.solnelix.android.entity.Product;
import com.solnelix.android.entity.User;

import java.io.Serializable;

/**
 * A course as the backend sends it and as it travels in Intents ("Course", "course"); also parsed
 * from an order's snapshot text. lat and lang are text, null or "0" meaning no place; begingTime is
 * the daily start as a ms stamp and courseTime its length in minutes; planType starts as "0".
 */
public class Course implements Serializable {

    /**
     * The id is text; MainCardItem passes it to the course screen under the "Course_id" extra.
     */
    private String id;
    private String name;
    private String img;
    private String msg;
    private String tag;
    private String address;
    private String lat;
    private String lang;
    /**
     * Both dates are kept as the text the sender gives; nothing here parses them.
     */
    private String begindate;
    private String enddate;
    /**
     * Boxed, so a course without a start time holds null rather than 0.
     */
    private Long begingTime;
    private Integer courseTime;
    private String addPlans;
    private String planType = "0";
    /**
     * A whole int. MainCardItem shows it after "¥" unchanged, so 120 appears as ¥120.
     */
    private int price;
    private int oldPrice;
    private int total;
    private int buyType;
    /**
     * 0 means teacher visits, 1 student visits and 2 video course, as MainCardItem labels them;
     * null or any other value hides that badge.
     */
    private Integer teachType;
    private int classStatus;
    /**
     * Both counts are boxed and may be null when not sent.
     */
    private Integer studentNumMax;
    private Integer studentNumNow;
    private int collectNum;
    private Subject courseSubject;
    /**
     * The teacher's user. MainCardItem shows its nickname and shows an empty name when it is null.
     */
    private User user;
    private Product product;
    private long shareEndDate;
    /**
     * The shareNum and sharePrice fields form three pairs matched by their suffix, 1 to 3.
     */
    private int shareNum1;
    private int shareNum2;
    private int shareNum3;
    private int sharePrice1;
    private int sharePrice2;
    private int sharePrice3;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getBegindate() {
        return begindate;
    }

    public void setBegindate(String begindate) {
        this.begindate = begindate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public Long getBegingTime() {
        return begingTime;
    }

    public void setBegingTime(Long begingTime) {
        this.begingTime = begingTime;
    }

    public Integer getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(Integer courseTime) {
        this.courseTime = courseTime;
    }

    public String getAddPlans() {
        return addPlans;
    }

    public void setAddPlans(String addPlans) {
        this.addPlans = addPlans;
    }

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    /**
     * An int, so a course sent without a price reads 0 and shows as ¥0 on a card.
     */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(int oldPrice) {
        this.oldPrice = oldPrice;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getBuyType() {
        return buyType;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    /**
     * May return null; callers map null before comparing, as MainCardItem maps it to -1.
     */
    public Integer getTeachType() {
        return teachType;
    }

    public void setTeachType(Integer teachType) {
        this.teachType = teachType;
    }

    public int getClassStatus() {
        return classStatus;
    }

    public void setClassStatus(int classStatus) {
        this.classStatus = classStatus;
    }

    public Integer getStudentNumMax() {
        return studentNumMax;
    }

    public void setStudentNumMax(Integer studentNumMax) {
        this.studentNumMax = studentNumMax;
    }

    public Integer getStudentNumNow() {
        return studentNumNow;
    }

    public void setStudentNumNow(Integer studentNumNow) {
        this.studentNumNow = studentNumNow;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public Subject getCourseSubject() {
        return courseSubject;
    }

    public void setCourseSubject(Subject courseSubject) {
        this.courseSubject = courseSubject;
    }

    /**
     * May return null; check before reading the nickname.
     */
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public long getShareEndDate() {
        return shareEndDate;
    }

    public void setShareEndDate(long shareEndDate) {
        this.shareEndDate = shareEndDate;
    }

    public int getShareNum1() {
        return shareNum1;
    }

    public void setShareNum1(int shareNum1) {
        this.shareNum1 = shareNum1;
    }

    public int getShareNum2() {
        return shareNum2;
    }

    public void setShareNum2(int shareNum2) {
        this.shareNum2 = shareNum2;
    }

    public int getShareNum3() {
        return shareNum3;
    }

    public void setShareNum3(int shareNum3) {
        this.shareNum3 = shareNum3;
    }

    public int getSharePrice1() {
        return sharePrice1;
    }

    public void setSharePrice1(int sharePrice1) {
        this.sharePrice1 = sharePrice1;
    }

    public int getSharePrice2() {
        return sharePrice2;
    }

    public void setSharePrice2(int sharePrice2) {
        this.sharePrice2 = sharePrice2;
    }

    public int getSharePrice3() {
        return sharePrice3;
    }

    /**
     * Completes the third pair alongside shareNum3.
     */
    public void setSharePrice3(int sharePrice3) {
        this.sharePrice3 = sharePrice3;
    }
}
