/*
 * Loads a NoticeListModel from url through getJsonResult with the params map the caller supplies;
 * obj is passed as null.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.NoticeListModel;

import java.util.Map;

public class MessageNoticeLoader extends BaseAsyncTaskLoader<NoticeListModel> {

    public MessageNoticeLoader(Context context, String url, Map<String, String> params) {
        super(context, url, params, null);
    }

    @Override
    public NoticeListModel loadInBackground() {
        return mDataUtil.getJsonResult(url, params, NoticeListModel.class);
    }

}
