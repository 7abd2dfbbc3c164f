/*
 * Data holder with five String properties, each read and written through a plain getter and setter
 * with no checks. The pairs follow the JavaBean naming pattern, which lets a reflection-based JSON
 * mapper, such as the fastjson used elsewhere, fill it.
 */
package com.dallevan.bean;

public class StuClass {
    private String hero;
    private String log;
    private String forum;
    /**
     * Kept as a single String, not as a list of courses.
     */
    private String courselist;
    private String place;

    public String getHero() {
        return hero;
    }

    public void setHero(String hero) {
        this.hero = hero;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getForum() {
        return forum;
    }

    public void setForum(String forum) {
        this.forum = forum;
    }

    public String getCourselist() {
        return courselist;
    }

    public void setCourselist(String courselist) {
        this.courselist = courselist;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }
}
