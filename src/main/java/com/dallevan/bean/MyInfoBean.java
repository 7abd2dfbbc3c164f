/*
 * Profile fields common to all users, as plain strings with getters and setters.
 * TeacherInfoDetails and StudentInfoDetails extend it, so code needing only name, sex, school and
 * photo can accept either.
 */
package com.dallevan.bean;

/**
 * A person's profile: name, sex, school (a parent's is the child's school) and photo.
 */
public class MyInfoBean {
    private String realname;
    /**
     * Sex is free text; nothing here limits its values.
     */
    private String sex;
    private String schoolname;
    private String headimg;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }
}
