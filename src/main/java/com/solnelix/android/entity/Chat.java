/*
 * A mutable bean with setters, so fastjson can fill it when a ChatResultList answer is parsed.
 * Each getter returns the stored value as it is.
 */
package com.solnelix.android.entity;

/**
 * One chat message between two users; time is a ms stamp. contentType starts as "0" (plain text),
 * so messages built without it show as text.
 */
public class Chat {

    private String chatType;
    private String content;
    private String contentType = "0";
    private String status;
    /**
     * The two users of the exchange, held as nested User objects; nothing in this class marks
     * either one as the sender.
     */
    private User userByUserOneId;
    private User userByUserTwoId;
    /**
     * A primitive long, so a message whose answer carries no time keeps the value 0.
     */
    private long time;

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        // Replaces the "0" default; passing null also replaces it, and the message no longer
        // counts as text.
        this.contentType = contentType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public User getUserByUserOneId() {
        return userByUserOneId;
    }

    public void setUserByUserOneId(User userByUserOneId) {
        this.userByUserOneId = userByUserOneId;
    }

    public User getUserByUserTwoId() {
        return userByUserTwoId;
    }

    public void setUserByUserTwoId(User userByUserTwoId) {
        this.userByUserTwoId = userByUserTwoId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
