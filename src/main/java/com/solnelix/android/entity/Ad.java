package com.solnelix.android.entity;

/**
 * A banner ad: its picture key, its title and the page it links to.
 */
public class Ad {

    /**
     * The picture key; like name and url, it stays null when the answer leaves it out.
     */
    private String photo;
    private String name;
    private String url;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
