/*
 * Shows every member of a chat room in a five-column grid and, for the room owner, offers muting
 * or removing a member. The member list arrives as a JSON array in the starting bundle and is
 * parsed in initIntentData. onCreate draws from that list, so the bundle must be parsed before it
 * runs. A tap opens the member's profile page. A long press goes through showMemberMenu, then
 * either banUser directly or confirmRemove and removeUser; each sends one server request with the
 * progress bar shown. A successful removal drops the member from the local list and redraws the
 * grid and the count in the title.
 */
package com.cn.calralor.android.chat.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.R;
import com.cn.calralor.android.chat.ChatRoomUserAdapter;
import com.cn.calralor.android.chat.domain.RoomUserInfo;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 社群全部成员。Opened by ChatRoomDetailActivity with the room id under "id", whether the user
 * owns the room under "type", and the whole member list as JSON under "data". A tap opens a
 * member's page; the owner can long-press a member to mute or remove them.
 */
public class ChatRoomMemberListActivity extends BaseActivity {

    private String chatRoomId;
    /**
     * From the boolean "type" extra; false when missing, and then the long-press menu never opens.
     */
    private boolean isOwner;
    /**
     * Kept by this screen and handed to the adapter; a removal changes it and then calls
     * showMembers to redraw.
     */
    private List<RoomUserInfo> memberList = new ArrayList<>();

    private TextView tvTitle;
    private ChatRoomUserAdapter adapter;

    @Override
    protected void initIntentData(Bundle data) {
        chatRoomId = data.getString("id");
        isOwner = data.getBoolean("type");
        String json = data.getString("data");
        if (!TextUtils.isEmpty(json)) {
            // fastjson parses the array; a blank or missing extra leaves the list empty, and the
            // title then shows 0.
            List<RoomUserInfo> list = JSON.parseArray(json, RoomUserInfo.class);
            if (list != null) {
                memberList.addAll(list);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room_member_list);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.title_center_text);

        RecyclerView rvMember = (RecyclerView) findViewById(R.id.rv_member);
        // Five members per row, as in the room detail.
        rvMember.setLayoutManager(new GridLayoutManager(this, 5));
        adapter = new ChatRoomUserAdapter(this,
                new BaseViewHolder.OnItemViewClickListener<RoomUserInfo>() {
                    @Override
                    public void onClickItemView(int position, RoomUserInfo item, View view, boolean isItemView) {
                        try {
                            Bundle data = new Bundle();
                            // Member ids are strings but the profile page takes an int; a null or
                            // non-numeric id throws here, so the tap is only logged and nothing
                            // opens.
                            data.putInt("data", Integer.parseInt(item.id));
                            goToOthers(UserDynamicActivity.class, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new ChatRoomUserAdapter.OnLongClickChatUser() {
                    @Override
                    public void onLongClick(RoomUserInfo user) {
                        showMemberMenu(user);
                    }
                }, false);
        rvMember.setAdapter(adapter);
        showMembers();
    }

    private void showMembers() {
        // The count comes from the local list: 12 members show 全部成员(12), and one removal brings it
        // to 11.
        tvTitle.setText("全部成员(" + memberList.size() + ")");
        adapter.setDatas(memberList);
    }

    /**
     * Owner only, and never on the owner's own entry.
     */
    private void showMemberMenu(final RoomUserInfo user) {
        // Compares against the id of the user held in spManager, so the owner cannot mute or
        // remove their own entry.
        String myId = String.valueOf(spManager.getUser().id);
        if (!isOwner || myId.equals(user.id)) {
            return;
        }
        new AlertDialog.Builder(this).setItems(new String[]{"禁言", "踢出社群"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 mutes at once; item 1 asks for confirmation before removing.
                        if (which == 0) {
                            banUser(user);
                        } else {
                            confirmRemove(user);
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void banUser(final RoomUserInfo user) {
        mProgressBar.show();
        // The request carries the acting user's id, the room and the member. Muting leaves the
        // member in the list, so only a toast follows success.
        HttpManager.request(UriUtil.banChatRoomUser(spManager.getUser().id, chatRoomId, user.id),
                new HttpResponseListener<BaseEntity>() {
                    @Override
                    public void onSucceed(BaseEntity response) {
                        ToastUtil.toast("已禁言" + user.name);
                    }

                    @Override
                    public void onFinish() {
                        // Dismisses the progress bar shown before the request.
                        mProgressBar.dismiss();
                    }
                });
    }

    private void confirmRemove(final RoomUserInfo user) {
        new AlertDialog.Builder(this).setMessage("确定要踢出" + user.name + "吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        removeUser(user);
                    }
                }).show();
    }

    private void removeUser(final RoomUserInfo user) {
        mProgressBar.show();
        HttpManager.request(UriUtil.removeChatRoomUser(spManager.getUser().id, chatRoomId, user.id),
                new HttpResponseListener<BaseEntity>() {
                    @Override
                    public void onSucceed(BaseEntity response) {
                        // List.remove matches by equals; showMembers then updates both the title
                        // count and the grid.
                        memberList.remove(user);
                        showMembers();
                    }

                    @Override
                    public void onFinish() {
                        mProgressBar.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The back icon is the only view routed to this listener.
        if (v.getId() == R.id.title_left_icon) {
            finish();
        }
    }
}
