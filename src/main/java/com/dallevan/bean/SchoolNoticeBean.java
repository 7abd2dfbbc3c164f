package com.dallevan.bean;

/**
 * A school notice: the same fields as a class notice.
 */
public class SchoolNoticeBean extends ClassNotificationBean {
}
