package com.dallevan.bean;

/**
 * One class of the drawer's class list.
 */
public class HistoryClassBean {
    private String id;
    private String classname;

    public String getId() {
        return id;
    }

    public String getClassname() {
        return classname;
    }
}
