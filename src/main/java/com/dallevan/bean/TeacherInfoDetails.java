/*
 * Teacher profile: the common MyInfoBean fields plus a list of courses taught, each course holding
 * only a title.
 */
package com.dallevan.bean;

import java.util.List;

/**
 * A teacher's profile: the common profile plus the courses taught.
 */
public class TeacherInfoDetails extends MyInfoBean {
    private List<CourselistBean> courselist;

    public List<CourselistBean> getCourselist() {
        return courselist;
    }

    public void setCourselist(List<CourselistBean> courselist) {
        this.courselist = courselist;
    }

    /**
     * Static nested, so a course can be created without a TeacherInfoDetails instance.
     */
    public static class CourselistBean {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
