package com.solnelix.android.entity;

/**
 * A district of the chosen city, as the area filter lists it.
 */
public class Area {

    /**
     * Kept as a string, as the answer gives it; null when absent.
     */
    private String id;
    private String name;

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
}
