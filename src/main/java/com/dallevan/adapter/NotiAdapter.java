package com.dallevan.adapter;

import android.content.Context;

import com.dallevan.bean.SchoolNoticeBean;

import java.util.List;

/**
 * The list of school notices, shown like class notices.
 */
public class NotiAdapter extends NotificationListAdapter {

    public NotiAdapter(Context context, List<SchoolNoticeBean> dataList) {
        super(context, dataList);
    }
}
