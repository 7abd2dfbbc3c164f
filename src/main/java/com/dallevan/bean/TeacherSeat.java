/*
 * Seat-plan data for a class: its name, the head teacher's name and photo, teacher and student
 * counts, and the student list. Studentinfo is also used by ParentSeat, so both sides' seat plans
 * feed the same grid adapter.
 */
package com.dallevan.bean;

import java.util.List;

/**
 * A class's seat plan: the class, its head teacher, the counts (as text) and the students.
 */
public class TeacherSeat {
    private String classname;
    private String teachername;
    private String teacherheadimg;
    /**
     * The counts are strings; parse them before doing arithmetic, since Integer.parseInt throws on
     * non-numeric text.
     */
    private String teachercount;
    private String studentcount;
    private List<Studentinfo> studentinfo;

    public String getClassname() {
        return classname;
    }

    public String getTeachername() {
        return teachername;
    }

    public String getTeacherheadimg() {
        return teacherheadimg;
    }

    public String getTeachercount() {
        return teachercount;
    }

    public String getStudentcount() {
        return studentcount;
    }

    public List<Studentinfo> getStudentinfo() {
        return studentinfo;
    }

    public static class Studentinfo {
        private String id;
        private String studentname;
        private String studentheadimg;

        public String getId() {
            return id;
        }

        public String getStudentname() {
            return studentname;
        }

        public String getStudentheadimg() {
            return studentheadimg;
        }
    }
}
