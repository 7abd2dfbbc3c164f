package com.easemob.chat;

import com.easemob.EMCallBack;

/**
 * Stand-in for the chat SDK's manager; the chat sign-in service can't be had here. A login with
 * a user and a password succeeds, one that lacks either fails.
 */
public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(String user, String pwd, EMCallBack callBack) {
        if (user == null || user.isEmpty() || pwd == null || pwd.isEmpty()) {
            callBack.onError(-1, "user or password missing");
        } else {
            callBack.onSuccess();
        }
    }
}
