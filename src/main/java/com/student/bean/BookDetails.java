/*
 * A Serializable bean with one getter and setter per field and no logic. fastjson maps each
 * property by its bean name except ISBN, whose annotations fix the key. Its nested bookType must
 * also be Serializable for a BookDetails to serialize, and BookType is.
 */
package com.student.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A book's page: cover key, the PDF path (url) and audio path on the library hosts, rating (num)
 * and type.
 */
public class BookDetails implements Serializable {

    private String bookName;
    /**
     * The JSON key follows this spelling as it stands: autho.
     */
    private String autho;
    private String description;
    private String image;
    private String url;
    private String audioUrl;
    private String ISBN;
    /**
     * A primitive float, so a rating missing from the JSON reads as 0.
     */
    private float num;
    /**
     * A nested object; null when the JSON carries no type.
     */
    private BookType bookType;

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getAutho() {
        return autho;
    }

    public void setAutho(String autho) {
        this.autho = autho;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    // The key is "ISBN"; fastjson would otherwise write this property as "iSBN".
    @JSONField(name = "ISBN")
    public String getISBN() {
        return ISBN;
    }

    @JSONField(name = "ISBN")
    public void setISBN(String ISBN) {
        this.ISBN = ISBN;
    }

    public float getNum() {
        return num;
    }

    public void setNum(float num) {
        this.num = num;
    }

    public BookType getBookType() {
        return bookType;
    }

    public void setBookType(BookType bookType) {
        this.bookType = bookType;
    }
}
