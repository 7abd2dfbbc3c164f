package com.dallevan.bean;

import java.io.Serializable;

/**
 * A parent's message to a teacher and the teacher's reply. Serializable: it travels in a Bundle.
 */
public class MessageBoardBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String title;
    private String content;
    private String time;
    private String realname; // the parent
    private String headimg; // the parent's photo
    private String classname; // the class of the parent's child
    private String teachername;
    private String teacherheadimg;
    private String replytime;
    private String replycontent;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getRealname() {
        return realname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getClassname() {
        return classname;
    }

    public String getTeachername() {
        return teachername;
    }

    public String getTeacherheadimg() {
        return teacherheadimg;
    }

    public String getReplytime() {
        return replytime;
    }

    public String getReplycontent() {
        return replycontent;
    }
}
