package com.dallevan.bean;

/**
 * The Discover tab's data: the latest notice and the counts of unread messages and notices.
 */
public class TDiscoveryBean {
    private Notice notice;
    private String messagenum;
    private String noticenum;

    public Notice getNotice() {
        return notice;
    }

    public String getMessagenum() {
        return messagenum;
    }

    public String getNoticenum() {
        return noticenum;
    }

    public static class Notice {
        private String id;
        private String title;
        private String url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
