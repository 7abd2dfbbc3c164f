package com.dallevan.bean;

import java.util.List;

/**
 * A class's seat plan as a parent sees it: the students (the teacher's kind, so SeatAdapter
 * shows them) and the class's teachers.
 */
public class ParentSeat {
    private List<TeacherSeat.Studentinfo> studentinfo;
    private List<Teacherlist> teacherlist;

    public List<TeacherSeat.Studentinfo> getStudentinfo() {
        return studentinfo;
    }

    public List<Teacherlist> getTeacherlist() {
        return teacherlist;
    }

    public static class Teacherlist {
        private String uid;
        private String realname;
        private String headimg;

        public String getUid() {
            return uid;
        }

        public String getRealname() {
            return realname;
        }

        public String getHeadimg() {
            return headimg;
        }
    }
}
