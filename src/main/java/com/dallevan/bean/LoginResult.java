package com.dallevan.bean;

/**
 * The login answer: uid (-1 for a wrong user or password), flag (teacher, parent or student),
 * the session key, and the chat account's user and pwd.
 */
public class LoginResult {
    private int uid;
    private String flag;
    private String key;
    private String user;
    private String pwd;

    public int getUid() {
        return uid;
    }

    public String getFlag() {
        return flag;
    }

    public String getKey() {
        return key;
    }

    public String getUser() {
        return user;
    }

    public String getPwd() {
        return pwd;
    }
}
