/*
 * Data holder for one notice: id, title, text, time and page URL, each a string with a getter and
 * a setter. The notice list rows read title, content and time; SchoolNoticeBean inherits all five
 * fields.
 */
package com.dallevan.bean;

/**
 * One notice of a list: id, title, text, time and the url of its page.
 */
public class ClassNotificationBean {
    private String id;
    private String title;
    private String content;
    /**
     * The time stays text and is shown exactly as received, with no parsing.
     */
    private String time;
    private String url;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
