/*
 * Shared string keys for filter popups. SortPopupWindow puts its order field under ORDERTYPE and
 * its direction under ORDERSORTTYPE, and uses DISTANCE as the order value for the nearest option.
 */
package com.student.popupwindows;

public class Type {
    public static String POPFILTERTYPE = "filterType";
    public static String POPAREATYPE = "popAreaType";
    public static String SUBJECTTYPE = "subjectType";
    public static String COURSETYPE = "courseType";
    public static String POPSUBJECTTYPE = "popSubjectType";
    public static String ORDERSORTTYPE = "orderSortType";
    public static String ORDERTYPE = "orderType";
    public static String TEACHERTYPE = "teacherType";
    public static String SCHOOLTYPE = "schoolType";
    public static String TEACHERGENDER = "teacherGender";
    public static String TEACHAGE = "teachAge";
    public static String AREATYPE = "areaType";
    public static String AREAID = "areaId";
    public static String DISTANCE = "distance";
}
