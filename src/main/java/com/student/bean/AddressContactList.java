/*
 * Pairs a City with an index string so entries can be sorted by the index and passed whole as
 * Serializable.
 */
package com.student.bean;

import android.support.annotation.NonNull;

import com.student.picker.City;

import java.io.Serializable;

public class AddressContactList implements Comparable,Serializable{
    private City city;
    private String index;

    public AddressContactList(String index,City city) {
        this.index = index;
        this.city = city;
    }

    public String getIndex() {
        return index;
    }

    public City getCity() {
        return city;
    }

    @Override
    public int compareTo(@NonNull Object o) {

        // Subtracts the first char codes, so index "A" against "C" gives -2; an empty index
        // throws, and an argument that is not an AddressContactList fails the cast.
        return this.getIndex().charAt(0) - ((AddressContactList) o).getIndex().charAt(0) ;
    }
}
