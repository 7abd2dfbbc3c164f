package com.dallevan.bean;

/**
 * A student's profile: the common profile plus the class.
 */
public class StudentInfoDetails extends MyInfoBean {
    private String classname;

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }
}
