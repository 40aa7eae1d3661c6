/*
 * Like-message list: message type 2 for the shared list, URLs and clear action.
 */
package com.cn.calralor.android.homepage.message;

/**
 * 消息点赞列表Activity
 *
 *
 */
public class MessageZanListActivity extends BaseZanCommentListActivity{

    @Override
    protected int getMessageType() {
        return 2;
    }

}
