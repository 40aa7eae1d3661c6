/*
 * Shows the chat conversation list and opens a chat when a conversation is tapped. onCreate first
 * brings the Hyphenate chat client in line with the app's login state. It then creates the
 * conversation list fragment with a click listener and puts it in the container. The listener
 * passes the peer's id to ChatActivity, with a display name and avatar when they are known.
 */
package com.cn.calralor.android.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.chat.ui.ChatActivity;
import com.cn.calralor.android.chat.ui.ConversationListFragment;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.ToastUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;

public class MessageListActivity extends BaseActivity {

    /**
     * Null until onCreate, which creates it only if it is not already set.
     */
    private ConversationListFragment conversationListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        loginChatUI();
        if (conversationListFragment == null) {
            conversationListFragment = new ConversationListFragment();
            conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
                @Override
                public void onListItemClicked(EMConversation conversation) {
                    if (conversation != null) {
                        // The conversation id serves as the peer's user name.
                        String username = conversation.conversationId();
                        // Chatting with oneself is refused with a toast.
                        if (username.equals(EMClient.getInstance().getCurrentUser()))
                            ToastUtil.toast(R.string.Cant_chat_with_yourself);
                        else {
                            // The bundle always carries "userId". isDogwhereKefu ids get the fixed
                            // name "客服" and no image. Other peers take nickname and avatar from
                            // the fragment's userList when it holds them; otherwise only the id is
                            // passed.
                            Bundle bundle = new Bundle();
                            bundle.putString("userId", username);
                            //处理图标
                            if(ChatActivity.isDogwhereKefu(username)){
                                bundle.putString("name", "客服");
                            }else if(conversationListFragment.userList.get(username) != null){
                                bundle.putString("name", conversationListFragment.userList.get(username).nickname);
                                bundle.putString("image", conversationListFragment.userList.get(username).avatar);
                            }
                            goToOthers(ChatActivity.class,bundle);
                        }
                    }
                }
            });
        }
        replaceFragment(R.id.container, conversationListFragment, false);
        ((TextView) findViewById(R.id.title_center_text)).setText("消息");
        // This is the only view wired to onClick, so onClick simply finishes.
        findViewById(R.id.title_left_icon).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * Logs in to chat when the app user is logged in but the chat client has never logged in or is
     * not connected. Nothing happens when the two are already in step.
     */
    private void loginChatUI() {
        /** 聊天登陆 */
        if (spManager.isLogin()) {
            if ((!EMClient.getInstance().isLoggedInBefore()) || !EMClient.getInstance().isConnected()) {
                loginChat();
            }
        } else {
            // The app is logged out but a chat session remains. That session is ended with
            // logout(true, ...), and the chat client stays logged out afterwards.
            if (EMClient.getInstance().isLoggedInBefore()) {
                LogUtils.d("main", "noLogin app");
                EMClient.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        LogUtils.d("main", "chat logout done");
                    }

                    @Override
                    public void onProgress(int i, String s) {
                    }

                    @Override
                    public void onError(int i, String s) {
                    }
                });
            }
        }
    }

    /**
     * Logs in with the user's id as name and uuid as password. On success it loads all groups and
     * conversations into the chat client; failure is only logged.
     */
    void loginChat() {
        String userName = String.valueOf(spManager.getUser().id);
        String password = spManager.getUser().uuid;
        EMClient.getInstance().login("" + userName, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                LogUtils.d("main1", "登陆聊天服务器成功！");
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.d("main1", "登陆聊天服务器失败！userName:" + userName);
            }
        });
    }
}
