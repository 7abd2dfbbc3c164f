/*
 * Holds three String properties, forum, plane and rethink, each with a plain getter and setter.
 * All start as null, and the setters accept any value, including null.
 */
package com.dallevan.bean;

public class TSchool {
    private String forum;
    private String plane;
    private String rethink;

    public String getForum() {
        return forum;
    }

    public void setForum(String forum) {
        this.forum = forum;
    }

    public String getPlane() {
        return plane;
    }

    public void setPlane(String plane) {
        this.plane = plane;
    }

    public String getRethink() {
        return rethink;
    }

    public void setRethink(String rethink) {
        this.rethink = rethink;
    }
}
