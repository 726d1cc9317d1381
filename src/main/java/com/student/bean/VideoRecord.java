package com.student.bean;

import android.view.View;

/**
 * A watched video course. sel and visible are the list's own state, not sent by the backend:
 * visible (a View visibility) starts as GONE so the tick boxes stay hidden until edit mode.
 */
public class VideoRecord {

    private String id;
    private Course course;
    /**
     * false until set, so no record arrives ticked.
     */
    private boolean sel;
    private int visible = View.GONE;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }

    public int getVisible() {
        return visible;
    }

    /**
     * Takes a View visibility constant: View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setVisible(int visible) {
        this.visible = visible;
    }
}
