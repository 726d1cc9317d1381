package com.student.bean;

/**
 * One planned lesson: its date and time, as text.
 */
public class CourseArrangement {

    /**
     * Both date and time are kept as the text received; nothing here parses or checks them.
     */
    private String date;
    private String time;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
