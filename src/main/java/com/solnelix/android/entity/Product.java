/*
 * A Serializable bean read and written through getters and setters. It is also the base of
 * ProductMessage, which inherits all four properties.
 */
package com.solnelix.android.entity;

import java.io.Serializable;

/**
 * A course as a product card: id, title, picture key and price.
 */
public class Product implements Serializable {

    /**
     * Kept as text, like the other ids in these entities.
     */
    private String id;
    private String title;
    private String picture;
    /**
     * A whole number; this class fixes no unit or scale for it.
     */
    private int price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
