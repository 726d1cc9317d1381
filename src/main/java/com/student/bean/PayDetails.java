package com.student.bean;

/**
 * One line of the account's payment details: type "0" is income; time is a ms stamp.
 */
public class PayDetails {

    private String content;
    /**
     * Only "0" has a meaning here (income). Compare with equals, since type is a String.
     */
    private String type;
    private Long time;
    private int money;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
