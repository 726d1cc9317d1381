/*
 * A plain Serializable value for one subject, with getters and setters and no logic.
 */
package com.student.bean;

import java.io.Serializable;

/**
 * A course subject: its id, name and note.
 */
public class Subject implements Serializable {

    public Subject() {
    }

    /**
     * Takes the name first and the id second, the reverse of the field order; msg stays null.
     */
    public Subject(String name, String id) {
        this.name = name;
        this.id = id;
    }

    private String id;
    private String name;
    private String msg;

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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
