package com.cn.calralor.android.chat.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.cn.calralor.MyApplication;
import com.cn.calralor.android.chat.domain.RoomUserInfo;
import com.cn.calralor.android.chat.util.ChatUserHeadUtils;
import com.cn.calralor.base.BaseSharedPreferences;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.entity.ChatMessageUser;
import com.cn.calralor.entity.User;
import com.cn.calralor.utils.UriUtil;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseChatFragment;

/**
 * The chat page inside ChatActivity. It reads the arguments ChatActivity builds ("chatType": 1
 * single chat, 3 chat room; "userId": peer or room id; "name"/"image": the peer; under
 * ChatActivity.DEFAULT_SAY a text to put in the input) and keeps the
 * names and head pictures of the people in the chat in ChatUserHeadUtils, where the chat room
 * screens look them up. Opening a chat room also joins it on the app server, which answers with
 * the room's members.
 */
public class ChatFragment extends EaseChatFragment {

    private int chatType;
    private String toChatUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        chatType = args.getInt("chatType");
        toChatUserId = args.getString("userId");

        BaseSharedPreferences spManager = MyApplication.getInstance().sharedPreferencesFactory;
        if (spManager.isLogin() && spManager.getUser() != null) {
            User me = spManager.getUser();
            addChatUser(String.valueOf(me.id), me.name, me.headPic);
        }
        if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            joinChatRoom(spManager);
        } else if (!TextUtils.isEmpty(toChatUserId)) {
            addChatUser(toChatUserId, args.getString("name"), args.getString("image"));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // What the opener has to say (an order number for support, a greeting) waits in the input
        // for the user to send.
        String defaultSay = fragmentArgs.getString(ChatActivity.DEFAULT_SAY);
        if (savedInstanceState == null && !TextUtils.isEmpty(defaultSay)) {
            inputView.setText(defaultSay);
            inputView.setSelection(defaultSay.length());
        }
    }

    private void addChatUser(String userId, String nickname, String avatar) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        ChatMessageUser user = new ChatMessageUser();
        user.id = userId;
        user.userId = userId;
        user.nickname = nickname;
        user.avatar = avatar;
        ChatUserHeadUtils.getInstances().addChatUser(user);
    }

    /**
     * Tells the app server the user is in the room and caches every member it returns.
     */
    private void joinChatRoom(BaseSharedPreferences spManager) {
        if (TextUtils.isEmpty(toChatUserId) || !spManager.isLogin()) {
            return;
        }
        HttpManager.request(UriUtil.addChatRoom(spManager.getUser().id, toChatUserId),
                new HttpResponseListener<AddChatRoomRes>() {
                    @Override
                    public void onSucceed(AddChatRoomRes response) {
                        if (response != null && response.memberList != null) {
                            for (RoomUserInfo member : response.memberList) {
                                addChatUser(member.id, member.name, member.headPic);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
