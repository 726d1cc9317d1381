package com.student.picker;

import java.io.Serializable;

/**
 * A city of assets/city.json: its 6-digit area code (the backend's cityId) and its name.
 */
public class City implements Serializable {

    /**
     * Serializable, so a City can be put in an Intent extra or a Bundle.
     */
    private String areaId;
    private String areaName;

    public City() {
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
