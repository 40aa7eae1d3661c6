package com.cn.calralor.android.chat.ui;

import com.cn.calralor.entity.ChatMessageUser;
import com.cn.calralor.entity.ChatMessageUserListRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.GetUserInfosTask;
import com.cn.calralor.utils.UriUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Conversation list of MessageListActivity. Conversation ids are the peers' user ids; userList maps
 * each id to the nickname and head picture the app server gives for it, which the host passes on
 * when it opens a chat.
 */
public class ConversationListFragment extends EaseConversationListFragment {

    public Map<String, ChatMessageUser> userList = new HashMap<>();

    private GetUserInfosTask getUserInfosTask;

    @Override
    public void onResume() {
        super.onResume();
        // New conversations may have started since the last visit.
        loadUserInfos();
    }

    /**
     * Asks the server in one request for every peer not known yet. The support account has a fixed
     * name and is never asked for.
     */
    private void loadUserInfos() {
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        if (conversations == null || conversations.isEmpty()) {
            return;
        }
        StringBuilder userIds = new StringBuilder();
        for (String id : conversations.keySet()) {
            if (!ChatActivity.isDogwhereKefu(id) && !userList.containsKey(id)) {
                if (userIds.length() > 0) {
                    userIds.append(",");
                }
                userIds.append(id);
            }
        }
        if (userIds.length() == 0) {
            return;
        }
        if (getUserInfosTask != null) {
            getUserInfosTask.cancel(true);
        }
        getUserInfosTask = new GetUserInfosTask(new OnPostResultListener<ChatMessageUserListRes>() {
            @Override
            public void onPostResult(ChatMessageUserListRes result) {
                // A failed answer changes nothing; the next resume asks again.
                if (result != null && result.isSuccess() && result.list != null) {
                    for (ChatMessageUser user : result.list) {
                        String key = user.id != null ? user.id : user.userId;
                        if (key != null) {
                            userList.put(key, user);
                        }
                    }
                }
            }
        });
        getUserInfosTask.execute(UriUtil.getChatUserInfos(userIds.toString()));
    }

    @Override
    public void onDestroy() {
        if (getUserInfosTask != null) {
            getUserInfosTask.cancel(true);
        }
        super.onDestroy();
    }
}
