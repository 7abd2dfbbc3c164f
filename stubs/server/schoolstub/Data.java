// Stand-in for the school platform's server, which can't be had here: the shape of stubs/server/data.json.
package schoolstub;

import java.util.List;

class Data {
    String schoolname;
    String intro;
    List<Account> accounts;
    List<SchoolClass> classes;
    List<Notice> schoolnotices;
    List<Ask> asks;

    static class Item {
        String id;
    }

    static class Account {
        int uid;
        String flag, username, password, realname, sex, headimg, chatuser, chatpwd, childid;
    }

    static class SchoolClass extends Item {
        String classname, headteacher;
        List<Student> students;
        List<Teacher> teachers;
        List<Notice> notices;
        List<List<String>> timetable;
    }

    static class Student extends Item {
        String name, sex, headimg;
    }

    static class Teacher {
        String uid, realname, sex, headimg, subject;
        List<String> courses;
    }

    static class Notice extends Item {
        String title, content, time;
    }

    static class Ask extends Item {
        String parentid, teacherid, title, content, time, replycontent, replytime;
        boolean teacherread, parentread;
    }
}
