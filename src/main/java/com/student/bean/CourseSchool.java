package com.student.bean;

import java.io.Serializable;

/**
 * A school, known by its name.
 */
public class CourseSchool implements Serializable {

    /**
     * The name is the only member, and equals is not overridden, so two schools compare by
     * reference.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
