package com.solnelix.android.utils.cache;

/**
 * A cached answer: its key (url), the content and when it was kept.
 */
public class Cache {

    private String url;
    private String content;
    private int time;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
