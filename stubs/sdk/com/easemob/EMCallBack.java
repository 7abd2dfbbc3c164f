package com.easemob;

/** Stand-in for the chat SDK's callback (the chat service can't be had here). */
public interface EMCallBack {
    void onSuccess();

    void onProgress(int progress, String status);

    void onError(int code, String message);
}
