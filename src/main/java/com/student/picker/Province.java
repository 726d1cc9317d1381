/*
 * Holds one province's cities. The list starts empty, not null, until setCities replaces it.
 */
package com.student.picker;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of assets/city.json with its cities.
 */
public class Province {

    private List<City> cities = new ArrayList<>();

    public Province() {
    }

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
