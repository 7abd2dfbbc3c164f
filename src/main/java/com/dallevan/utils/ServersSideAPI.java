/*
 * Collects the server base address and relative endpoint paths as string constants; a full request
 * URL is formed by joining SERVERS_ADDRESS with one of these paths. Teacher and student info paths
 * are private and reachable only through their getters, while the other paths are public and must
 * be joined by the caller. The T_ and P_ prefixes group paths by teacher or parent side.
 */
package com.dallevan.utils;

public class ServersSideAPI {
    // 服务器地址
    public final static String SERVERS_ADDRESS = "https://www.school-cloud.example/m17";

    public final static String LOGIN_API = "/Login/Index"; // 登录接口

    /**
     * 注：教师和家长接口提分开提供，内部成员命名添加前缀进行分类
     */
    public final static String T_CLASSSEAT = "/Seat/Index";//教师端加载客座表的网页/Seat/Index
    public final static String T_DISCOVERY = "/Discover/Index";//教师端课堂发现网页
    public final static String DRAWER_MESSAGE = "/UserSliderBar/Index";//家长 弹出菜单项数据接口
    private final static String TEACHER_INFO_DETAILS = "/UserTeacher/TeacherInfo"; // 教师基本信息接口
    private final static String STUDENT_INFO_DETAILS = "/UserInfo/studentInfo"; //学生基本信息接口

    /**
     *   未读通知条数
     */

    public final static String GETNOREAD_NOTICE = "/ClassNotice/GetNoRead";//班级通知条数
    public final static String GETNOREAD_TEACHERASK = "/TeacherAsk/GetNoRead";//老师的留言条数

    /**
     * Plain concatenation with no separator: the base has no trailing slash and every path here
     * starts with one, so new paths must also begin with a slash.
     */
    public static String getTeacherInfoUrl() {
        return SERVERS_ADDRESS + TEACHER_INFO_DETAILS;
    }

    public static String getStudentInfoUrl() {
        return SERVERS_ADDRESS + STUDENT_INFO_DETAILS;
    }

    /**
     * -----------------------------帖子模块功能------------------------------
     */

    //班级通知模块

    public final static String CLASS_NOTIFICATION = "/ClassNotice/GetClassNotice";//家长端获取班级通知的列表数据

    public final static String NEXT_CLASS_NOTICE = "/ClassNotice/GetNext";//家长点开班级通知的下一页

    public final static String UPDATENOTICE_STATUS = "/ClassNotice/UpdateNoticeStatus";//更改班级通知阅读状态


    /**
     * Returns the full URL for the parent-side class notice list.
     */
    public static String getClassNotificationUrl() {
        return SERVERS_ADDRESS + CLASS_NOTIFICATION;
    }

    //教师留言功能 （留言和回复）

    public final static String MESSAGE_BOARD = "/TeacherAsk/Index";//家长点进留言板的时候请求的数据

    /**
     * MyWebView2.nextPath returns this path, and the next-notice request appends /uid/ and
     * /noticeid/ segments to the joined URL.
     */
    public final static String NEXT_SCHOOL_NOTICE = "/SchoolNotice/GetNext";//家长点开校园新闻的下一页

    public final static String P_MESSAGE_NEW = "/TeacherAsk/AddAsk";//家长留言接口

    public final static String UPDATEASK_STATUS = "/TeacherAsk/UpdateAskStatus";//更改老师留言状态


    //家长模块老师信息

    public final static String P_TEACHERLIST = "/UserTeacher/TeacherList";

    //我的个人信息

    public final static String My_USERINFO = "/UserInfo/UserInfo";

    //老师端 回复老师留言

    public final static String T_MESSAGE_ANSWER = "/TeacherAnswer/AddAnswer";
    //老师端回复 留言详情

    public final static String T_MESSAGE_ANSWER_DETAIL = "/TeacherAsk/getTeachAskById";
    //家长点击平台简介

    public final static String JIANJIE = "/PlatformIntro/Index";
    //我的课表

    public final static String KEBIAO = "/CourseTable/Index";


    //学校园新闻

    public final static String SCHOOL_NOTICE = "/SchoolNotice/Index";
    //朋友圈

    public final static String FRIEND_CIRCLE = "/FriendCircle/GetAllFriendCircle";

    //家长端班级通信录
    public final static String  P_My_USERINFO = "/UserInfo/UserParent";
}
