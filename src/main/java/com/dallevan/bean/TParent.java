/*
 * Holds three String properties, forum, meeting and ask, each with a plain getter and setter. All
 * start as null and accept any value, including null.
 */
package com.dallevan.bean;

public class TParent {
    private String forum;
    private String meeting;
    private String ask;

    public String getForum() {
        return forum;
    }

    public void setForum(String forum) {
        this.forum = forum;
    }

    public String getMeeting() {
        return meeting;
    }

    public void setMeeting(String meeting) {
        this.meeting = meeting;
    }

    public String getAsk() {
        return ask;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }
}
