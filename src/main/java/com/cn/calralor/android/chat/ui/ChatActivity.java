/*
 * Hosts a single chat or a chat room conversation in a ChatFragment. initIntentData reads the
 * target id, an optional name and avatar, and an optional preset message from the start bundle,
 * and onCreate sets the title from them. For a single chat whose nickname is unknown, getUserInfo
 * first fetches name and avatar through GetUserNameImageTask and only then builds the fragment;
 * every other case builds it at once. Each resume stores the activity in a static field and brings
 * the EMClient session in line with the app login, and ChatRoomDetailActivity uses getInstance to
 * finish the open chat.
 */
package com.cn.calralor.android.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.chat.runtimepermissions.PermissionsManager;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.ChatMessageUser;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.GetUserNameImageTask;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseChatFragment;

public class ChatActivity extends BaseActivity {

    /**
     * Set in onResume and cleared in onDestroy, so it stays non-null while the screen is paused;
     * other screens use it to finish the open chat.
     */
    private static ChatActivity instance = null;
    public static final String DOGWHERE_KEFU = "dogwhere2014";

    /**
     * Calls equals on the constant, so a null id gives false rather than an exception.
     */
    public static boolean isDogwhereKefu(String id) {
        return DOGWHERE_KEFU.equals(id);
    }

    public static ChatActivity getInstance() {
        return instance;
    }

    private ChatMessageUser chatUser;
    private int chatType;

    private EaseChatFragment chatFragment;
    private String toChatUsername;
    private GetUserNameImageTask getUserNameImageTask;
    public TextView tvCenterTitle;

    private String defaultSay = null;
    public static final String DEFAULT_SAY = null;

    /**
     * Opens a chat with the fixed DOGWHERE_KEFU id and no name or image; the title then comes from
     * the isDogwhereKefu branch in onCreate.
     */
    public static void startKeFu(BaseActivity context) {
        Bundle data = new Bundle();
        data.putString("userId", DOGWHERE_KEFU);
        context.goToOthers(ChatActivity.class, data);
    }

    /**
     * Same as the one-argument form, but it also passes message under "info", which initIntentData
     * keeps as defaultSay.
     */
    public static void startKeFu(BaseActivity context, String message) {
        Bundle data = new Bundle();
        data.putString("userId", DOGWHERE_KEFU);
        data.putString("info", message);
        context.goToOthers(ChatActivity.class, data);
    }

    /**
     * Starts a single chat, because chatType is left out and initIntentData falls back to
     * CHATTYPE_SINGLE. A non-empty name makes getUserInfo skip the name lookup.
     */
    public static void start(BaseActivity context, String userId, String name, String avatar) {
        Bundle data = new Bundle();
        data.putString("userId", userId);
        data.putString("name", name);
        data.putString("image", avatar);
        context.goToOthers(ChatActivity.class, data);
    }

    @Override
    protected void initIntentData(Bundle data) {
        // A missing value is a single chat.
        chatType = data.getInt("chatType", EaseConstant.CHATTYPE_SINGLE);
        toChatUsername = data.getString("userId");
        defaultSay = data.getString("info");
        LogUtils.e("chatType: " + chatType + ", userId: " + toChatUsername);

        // chatUser is only built when the id is non-empty, so it stays null when userId is missing
        // or empty.
        if (!TextUtils.isEmpty(toChatUsername)) {
            chatUser = new ChatMessageUser();
            chatUser.userId = toChatUsername;
            chatUser.nickname = data.getString("name");
            chatUser.avatar = data.getString("image");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes under the same "userId", "name" and "image" keys that initIntentData reads.
        outState.putString("userId", toChatUsername);
        outState.putString("name", chatUser.nickname);
        outState.putString("image", chatUser.avatar);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        findViewById(R.id.title_left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCenterTitle = (TextView) findViewById(R.id.title_center_text);
        // The fixed service id takes priority over any passed name. For other chats the passed
        // nickname is shown, and it may be empty until getUserInfo fills it in.
        if (isDogwhereKefu(toChatUsername)) {
            tvCenterTitle.setText("客服");
        } else if (chatUser != null) {
            tvCenterTitle.setText(chatUser.nickname);
        }

        // Only chat rooms get the right-hand icon. It opens ChatRoomDetailActivity for the room
        // id, which is held in toChatUsername.
        if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            ImageView iv = (ImageView) findViewById(R.id.title_right_iv);
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(R.drawable.icon_chat_room);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(toChatUsername)) {
                        ChatRoomDetailActivity.start(getThisActivity(), toChatUsername);
                    }
                }
            });

        }

        // The fragment is created from here, either at once or after the name lookup returns.
        getUserInfo();
    }

    @Override
    protected void onResume() {
        instance = this;
        loginChatUI();
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String userId = intent.getStringExtra("userId");
        if (toChatUsername.equals(userId))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }

    }

    /**
     * Keeps the chat session in step with the app login. An app user who has no remembered or no
     * connected chat session triggers loginChat. When the app user is logged out but a chat login
     * is remembered, the chat session is logged out.
     */
    private void loginChatUI() {
        if (spManager.isLogin()) {//current user is login
            if (!EMClient.getInstance().isLoggedInBefore() || !EMClient.getInstance().isConnected()) {
                loginChat();
            }
        } else if (EMClient.getInstance().isLoggedInBefore()) {
            LogUtils.e("Chat", "noLogin app");
            EMClient.getInstance().logout(true, null);
        }
    }

    /**
     * Logs into the chat server with the app user's numeric id as the user name and uuid as the
     * password. On success it loads all groups and conversations; a failure is only logged.
     */
    void loginChat() {
        final String userName = String.valueOf(spManager.getUser().id);
        final String userPsw = spManager.getUser().uuid;
        EMClient.getInstance().login(userName, userPsw, new EMCallBack() {

            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                LogUtils.e("Chat", "登陆聊天服务器成功！");
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.e("Chat", "登陆聊天服务器失败！userName:" + userName);
            }
        });
    }


    /**
     * Starts from the original intent extras, or an empty bundle, and overwrites chatType and
     * userId with the resolved values. The name and image found by getUserInfo are added only when
     * chatUser exists, and that is how they reach the fragment.
     */
    private void initFragment() {
        chatFragment = new ChatFragment();
        Bundle data = getIntent().getExtras();
        if (data == null) {
            data = new Bundle();
        }
        data.putInt("chatType", chatType);
        data.putString("userId", toChatUsername);
        if (chatUser != null) {
            data.putString("name", chatUser.nickname);
            data.putString("image", chatUser.avatar);
            data.putString(DEFAULT_SAY, defaultSay);
        }
        chatFragment.setArguments(data);
        replaceFragment(R.id.container, chatFragment, false);
    }

    /**
     * Decides when the fragment is built. Take start(ctx, "42", "", ""): it is a single chat with
     * an empty nickname and not the service id, so UriUtil.getChatUserInfo("42") is requested.
     * Success builds the fragment, failure shows the server message and closes, and a null result
     * does nothing. The service id gets a made-up chatUser named 客服, and chat rooms build at once.
     */
    private void getUserInfo() {
        if (chatType == EaseConstant.CHATTYPE_SINGLE) {
            if (TextUtils.isEmpty(chatUser.nickname) && !isDogwhereKefu(toChatUsername)) {
                getUserNameImageTask = new GetUserNameImageTask(new OnPostResultListener<ChatMessageUser>() {
                    @Override
                    public void onPostResult(ChatMessageUser user) {
                        if (user != null) {
                            if (user.isSuccess()) {
                                chatUser = user;
                                // Only fills an empty title, so a title already set in onCreate is
                                // kept.
                                if (TextUtils.isEmpty(tvCenterTitle.getText())) {
                                    tvCenterTitle.setText(user.nickname);
                                }
                                initFragment();
                            } else {
                                ToastUtil.toast(user.message);
                                finish();
                            }
                        }
                    }
                });

                getUserNameImageTask.execute(UriUtil.getChatUserInfo(toChatUsername));
            } else {
                if (isDogwhereKefu(toChatUsername)) {
                    // chatUser is replaced here, so any name or image passed in the start bundle
                    // is dropped for the service chat.
                    chatUser = new ChatMessageUser();
                    chatUser.nickname = "客服";
                }
                initFragment();
            }

        } else {
            initFragment();
        }

    }

    @Override
    public void onBackPressed() {
        // Back is handled only by the fragment. super is not called, so the activity's default
        // back behaviour is skipped.
        if (chatFragment != null) {
            chatFragment.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        // Clears the static reference and cancels any name lookup still pending from getUserInfo.
        instance = null;
        if (getUserNameImageTask != null) {
            getUserNameImageTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Runtime permission results are passed on to PermissionsManager.
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}
