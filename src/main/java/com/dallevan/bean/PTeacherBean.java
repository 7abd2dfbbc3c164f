package com.dallevan.bean;

/**
 * A teacher of the parent's class, as the contacts picker lists them: uid, name, photo and
 * subject.
 */
public class PTeacherBean extends ParentSeat.Teacherlist {
    private String subject;

    public String getSubject() {
        return subject;
    }
}
