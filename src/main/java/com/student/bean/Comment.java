package com.student.bean;

/**
 * A reader's comment on a book: who wrote it, the text and the date, as received.
 */
public class Comment {

    private String readerName;
    private String content;
    /**
     * Kept as the text received; nothing here parses or formats it, so its form is the sender's.
     */
    private String commentDate;

    public String getReaderName() {
        return readerName;
    }

    public void setReaderName(String readerName) {
        this.readerName = readerName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }
}
