/*
 * Comment-message list: message type 1 for the shared list, URLs and clear action.
 */
package com.cn.calralor.android.homepage.message;

/**
 * 消息评论列表Activity
 *
 *
 */
public class MessageCommentListActivity extends BaseZanCommentListActivity {


    @Override protected int getMessageType() {
        return 1;
    }
}
