/*
 * Binds each chat conversation to a history row showing avatar, name, last message, time and
 * unread count. getView works out the peer from the conversation's user name. A name that is not
 * an integer gets a fixed label and the default avatar, and a cached user shows nickname and
 * avatar. An unknown numeric id shows the raw name while loadUserInfo fetches the details. The
 * fetch callback stores the user through UserInfoListener and calls notifyDataSetChanged, so the
 * next bind finds it in the cache; loadingUsers stops a second bind from starting a duplicate
 * request meanwhile.
 */
package com.cn.calralor.android.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.entity.ChatMessageUser;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.GetUserNameImageTask;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.TimeUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.utils.ViewHolder;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 会话历史列表：头像、昵称、最后一条消息、时间和未读数。
 * 昵称和头像取自 UserInfoListener 的缓存，缓存里没有的用户在这里查一次再放进缓存；
 * 用户名不是数字的是客服，显示为 "小安"
 */
public class ChatAllHistoryAdapter extends ArrayAdapter<EMConversation> {

    /**
     * 会话用户信息的缓存，由会话历史界面持有
     */
    public interface UserInfoListener {
        /**
         * Returns null when the user is not cached, and getView then starts a lookup.
         */
        ChatMessageUser getUserInfo(int userId);

        void putUserInfo(int userId, ChatMessageUser chatMessageUser);
    }

    private final LayoutInflater inflater;
    private final UserInfoListener userInfoListener;
    /**
     * 正在查询的用户，同一用户不重复查询
     */
    private final Set<Integer> loadingUsers = new HashSet<Integer>();

    /**
     * textViewResourceId goes only to ArrayAdapter; getView inflates rows from
     * row_chat_all_history itself.
     */
    public ChatAllHistoryAdapter(Context context, int textViewResourceId, List<EMConversation> objects,
                                 UserInfoListener userInfoListener) {
        super(context, textViewResourceId, objects);
        this.inflater = LayoutInflater.from(context);
        this.userInfoListener = userInfoListener;
    }

    /**
     * 会话列表变了以后刷新
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a null convertView is inflated once, and every view looked up below
        // is set on each call so nothing from a previous row stays visible.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_chat_all_history, parent, false);
        }
        ImageView ivAvatar = ViewHolder.get(convertView, R.id.iv_avatar);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        TextView tvMessage = ViewHolder.get(convertView, R.id.tv_message);
        TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);
        TextView tvUnread = ViewHolder.get(convertView, R.id.tv_unread_count);

        EMConversation conversation = getItem(position);
        String userName = conversation.getUserName();
        // Returns null for a null or non-numeric name and for numbers beyond int range, such as
        // "abc" or "99999999999"; both take the fixed-label branch.
        Integer userId = parseUserId(userName);
        // The cache is only consulted for numeric ids, because it is keyed by int.
        ChatMessageUser user = userId == null ? null : userInfoListener.getUserInfo(userId);
        if (userId == null) {
            tvName.setText("小安");
            ivAvatar.setImageResource(R.drawable.touxiang_default);
        } else if (user != null) {
            tvName.setText(user.nickname);
            MyApplication.getInstance().imageLoader.displayImage(user.avatar, ivAvatar,
                    BitmapHelp.getDisplayImageOptions(R.drawable.touxiang_default));
        } else {
            tvName.setText(userName);
            ivAvatar.setImageResource(R.drawable.touxiang_default);
            // The row shows the raw id until a lookup succeeds; a failed lookup stores nothing, so
            // a later bind asks again.
            loadUserInfo(userId);
        }

        EMMessage lastMessage = conversation.getLastMessage();
        // A conversation without a last message shows empty text and time.
        tvMessage.setText(lastMessage == null ? "" : lastMessage.getText());
        tvTime.setText(lastMessage == null ? "" : TimeUtil.jsTime(lastMessage.getMsgTime()));

        int unread = conversation.getUnreadMsgCount();
        // Counts above 99 are capped, so 150 shows "99+"; zero hides the badge.
        tvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static Integer parseUserId(String userName) {
        try {
            return Integer.valueOf(userName);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void loadUserInfo(final int userId) {
        // Set.add returns false while a request for this id is still running, so there is at most
        // one request per user at a time.
        if (!loadingUsers.add(userId)) {
            return;
        }
        new GetUserNameImageTask(new OnPostResultListener<ChatMessageUser>() {
            @Override
            public void onPostResult(ChatMessageUser user) {
                // Removed before the result is checked, so a failed lookup can be retried on the
                // next bind.
                loadingUsers.remove(userId);
                if (user != null && user.isSuccess()) {
                    userInfoListener.putUserInfo(userId, user);
                    // Redraws all rows so the row for this user picks up the cached name and
                    // avatar.
                    notifyDataSetChanged();
                }
            }
        }).execute(UriUtil.getChatUserInfo(String.valueOf(userId)));
    }
}
