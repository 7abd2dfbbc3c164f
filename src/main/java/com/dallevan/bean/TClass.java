package com.dallevan.bean;

import java.util.List;

/**
 * The drawer's data: the user, the current class and the user's class list.
 */
public class TClass {
    private String realname;
    private String headimg;
    private String classname;
    private String classid;
    private List<HistoryClassBean> classlist;

    public String getRealname() {
        return realname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getClassname() {
        return classname;
    }

    public String getClassid() {
        return classid;
    }

    public List<HistoryClassBean> getClasslist() {
        return classlist;
    }
}
