package com.student.bean;

/**
 * One entry of a reader's book list or borrow history: the book.
 */
public class BorrowBean {

    /**
     * Null until set; check it before reading the book's fields.
     */
    private Book book;

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }
}
