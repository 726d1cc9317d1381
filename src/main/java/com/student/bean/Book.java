package com.student.bean;

/**
 * A book in a list: its id, name, author and cover key (named as in BookDetails).
 */
public class Book {

    private String bookId;
    private String bookName;
    /**
     * autho is spelled as in BookDetails; renaming it or its accessors changes the property name a
     * JSON mapper uses.
     */
    private String autho;
    private String image;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
