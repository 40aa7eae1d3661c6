/*
 * Shows a chat room's details and lets its owner manage the room. On create it requests the detail
 * for the current user and chatRoomId, then fills in the title, name, announcement and owner, a
 * horizontal list of recommended rooms and a five-column grid of up to fifteen members. The owner
 * can edit the announcement through MultiEditTextActivity with request code 1001, and can
 * long-press members to ban or remove them; a successful edit or removal reloads the whole detail.
 * Any user can open the full member list or the owner's profile, or leave the room, which also
 * finishes the open ChatActivity.
 */
package com.cn.calralor.android.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.R;
import com.cn.calralor.android.chat.ChatRoomUserAdapter;
import com.cn.calralor.android.chat.domain.ChatRoomDetailRes;
import com.cn.calralor.android.chat.domain.ChatRoomDetailRes.RoomItemInfo;
import com.cn.calralor.android.chat.domain.RoomUserInfo;
import com.cn.calralor.android.chat.util.ChatUserHeadUtils;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.register.MultiEditTextActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseConstant;

import java.util.List;

public class ChatRoomDetailActivity extends BaseActivity {

    @BindView(R.id.title_center_text)
    TextView      tvCenterTitle;
    @BindView(R.id.riv_admin)
    ImageView     ivAdmin;
    @BindView(R.id.tv_admin)
    TextView      tvAdmin;
    @BindView(R.id.tv_room_name)
    TextView      tvRoomName;
    @BindView(R.id.tv_announcement)
    TextView      tvAnnouncement;
    @BindView(R.id.tv_all_member)
    TextView      tvAllMember;
    @BindView(R.id.rv_member)
    RecyclerView  rvRoomUser;
    @BindView(R.id.rv_other_room)
    RecyclerView  rvOtherRoom;
    @BindView(R.id.ll_other_room)
    View llOtherRoom;

    /**
     * Full member list from the latest detail response. setRoomUser shows at most 15 of them, and
     * the tv_all_member tap passes all of them as JSON.
     */
    private List<RoomUserInfo> allMemberList;
    /**
     * True only when the response's isOwner is exactly 1. It controls the edit button and the
     * long-press management menu.
     */
    private boolean            isOwner;
    /**
     * The owner's id as text, parsed to int when opening the owner's profile. It keeps its
     * previous value when a response has no owner.
     */
    private String             ownerId;
    /**
     * Room id read from the "id" key. It is sent with every request and used when leaving the
     * room.
     */
    private String             chatRoomId;
    @BindView(R.id.tv_edit)
    TextView tvEdit;

    /**
     * The "id" key must match the one initIntentData reads.
     */
    public static void start(BaseActivity context, String id) {
        Bundle data = new Bundle();
        data.putString("id", id);
        context.goToOthers(ChatRoomDetailActivity.class, data);
    }

    @Override
    protected void initIntentData(Bundle data) {
        chatRoomId = data.getString("id");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room_detail);
        ButterKnife.bind(this);
        // Recommended rooms scroll sideways. Members sit five to a row, so the 15-member cap fills
        // at most three rows.
        rvOtherRoom.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvRoomUser.setLayoutManager(new GridLayoutManager(this, 5));
        getRoomDetail();
    }

    /**
     * Shows the progress bar, requests the detail with the current user's id and the room id, and
     * dismisses the bar in onFinish. It is also called after an announcement edit or a member
     * removal to refresh the whole screen.
     */
    private void getRoomDetail() {
        mProgressBar.show();
        HttpManager.request(UriUtil.chatRoomDetail(spManager.getUser().id, chatRoomId),
                new HttpResponseListener<ChatRoomDetailRes>() {

                    @Override
                    public void onSucceed(ChatRoomDetailRes response) {
                        // Each success rebuilds the screen: new adapters are created rather than
                        // updated, so a refresh replaces the old lists.
                        setRoomInfo(response);
                        setOtherRoom(response.recommendList);
                        ChatRoomDetailActivity.this.allMemberList = response.memberList;
                        // With a null member list, allMemberList becomes null and the grid keeps
                        // whatever adapter it had before.
                        if (allMemberList != null)
                            setRoomUser();
                    }

                    @Override
                    public void onFinish() {
                        mProgressBar.dismiss();
                    }
                });
    }

    /**
     * A null or empty list hides the recommended-room section; otherwise a new adapter is bound.
     * Tapping a room finishes any open ChatActivity and starts one as a chat room, with the room's
     * id under "userId" and the type under "chatType", the keys ChatActivity.initIntentData reads.
     */
    private void setOtherRoom(List<RoomItemInfo> list) {
        if (list != null && list.size() > 0) {
            llOtherRoom.setVisibility(View.VISIBLE);
            OtherRoomAdapter adapter = new OtherRoomAdapter(this, new BaseViewHolder.OnItemViewClickListener<RoomItemInfo>() {
                @Override
                public void onClickItemView(int position, RoomItemInfo item, View view, boolean isItemView) {
                    if (ChatActivity.getInstance() != null)
                        ChatActivity.getInstance().finish();
                    Bundle b = new Bundle();
                    b.putString("userId", item.roomId);
                    b.putInt("chatType", EaseConstant.CHATTYPE_CHATROOM);
                    goToOthers(ChatActivity.class, b);
                }
            });
            adapter.setDatas(list);
            rvOtherRoom.setAdapter(adapter);
        } else {
            llOtherRoom.setVisibility(View.GONE);
        }

    }

    /**
     * The title shows the count string exactly as sent, so count "12" gives 社群信息(12). Owner views
     * and ownerId are only updated when owner is non-null.
     */
    private void setRoomInfo(ChatRoomDetailRes response) {
        isOwner = response.isOwner == 1;
        if (isOwner) {
            tvEdit.setVisibility(View.VISIBLE);
        } else {
            tvEdit.setVisibility(View.GONE);
        }
        tvCenterTitle.setText("社群信息(" + response.count + ")");
        tvRoomName.setText(response.name);
        tvAnnouncement.setText(response.announcement);
        if (response.owner != null) {
            ownerId = response.owner.id;
            ImageLoader.displayImage(this, response.owner.headPic, ivAdmin);
            tvAdmin.setText(response.owner.name);
        }
    }

    /**
     * Shows at most 15 members. With 15 or fewer, all are shown and the all-members link is
     * hidden. With 20, subList(0, 15) shows the first 15 and the link appears. subList is a view
     * backed by allMemberList.
     */
    private void setRoomUser() {
        List<RoomUserInfo> list;
        if (allMemberList.size() <= 15) {
            list = allMemberList;
            tvAllMember.setVisibility(View.GONE);
        } else {
            list = allMemberList.subList(0, 15);
            tvAllMember.setVisibility(View.VISIBLE);
        }

        ChatRoomUserAdapter adapter = new ChatRoomUserAdapter(this,
                new BaseViewHolder.OnItemViewClickListener<RoomUserInfo>() {
                    @Override
                    public void onClickItemView(int position, RoomUserInfo item, View view, boolean isItemView) {
                        // Member ids are strings. A non-numeric id makes parseInt throw, and the
                        // tap ends after the stack trace is printed.
                        try {
                            Bundle data = new Bundle();
                            data.putInt("data", Integer.parseInt(item.id));
                            goToOthers(UserDynamicActivity.class, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new ChatRoomUserAdapter.OnLongClickChatUser() {
            @Override
            public void onLongClick(final RoomUserInfo user) {
                // The menu appears only for the owner, and never on the owner's own entry, which
                // is matched by comparing the current user's id as a string. Choice 0 bans at
                // once; choice 1 asks for confirmation before removing.
                String id = String.valueOf(spManager.getUser().id);
                if (!id.equals(user.id) && isOwner) {
                    new AlertDialog.Builder(getThisActivity()).setItems(new String[]{"禁言", "踢出社群"},
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        banUser(user.id);
                                    } else if (which == 1) {
                                        showConfirmDialog(user.id);
                                    }
                                }
                            }).setNegativeButton("取消", null).show();
                }
            }
        }, true);
        adapter.setDatas(list);
        rvRoomUser.setAdapter(adapter);
    }

    /**
     * Sends the new announcement text and, on success, reloads the detail so the screen shows the
     * stored text.
     */
    private void editAnnounce(String ad) {
        mProgressBar.show();
        HttpManager.request(UriUtil.editChatRoomAnnounce(spManager.getUser().id, chatRoomId, ad),
                new HttpResponseListener<BaseEntity>() {
                    @Override
                    public void onSucceed(BaseEntity response) {
                        getRoomDetail();
                    }

                    @Override
                    public void onFinish() {
                        mProgressBar.dismiss();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code that onClick passes to MultiEditTextActivity.start. Only an OK
        // result is applied, and the edited text comes back under "data".
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            String dt = data.getStringExtra("data");
            editAnnounce(dt);
        }
    }

    @Override
    @OnClick({R.id.tv_all_member,
            R.id.tv_admin,
            R.id.riv_admin,
            R.id.tv_edit,
            R.id.tv_exit})
    public void onClick(View v) {
        Bundle data;
        switch (v.getId()) {
            // Passes the room id, the owner flag under "type" and the full member list as a JSON
            // string.
            case R.id.tv_all_member:
                data = new Bundle();
                data.putString("id", chatRoomId);
                data.putBoolean("type", isOwner);
                data.putString("data", JSON.toJSONString(allMemberList));
                goToOthers(ChatRoomMemberListActivity.class, data);
                break;
            case R.id.tv_admin:
            // Both the owner's name and the avatar open the owner's profile. Nothing happens until
            // a detail response with an owner has set ownerId.
            case R.id.riv_admin:
                if (!TextUtils.isEmpty(ownerId)) {
                    try {
                        data = new Bundle();
                        data.putInt("data", Integer.parseInt(ownerId));
                        goToOthers(UserDynamicActivity.class, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.tv_edit:
                // An empty announcement opens the editor with empty text; otherwise the current
                // text, trimmed, is the starting value.
                if (TextUtils.isEmpty(tvAnnouncement.getText())) {
                    MultiEditTextActivity.start(this, "社群公告", "", 1001);
                } else {
                    MultiEditTextActivity.start(this, "社群公告", tvAnnouncement.getText().toString().trim(), 1001);
                }

                break;
            case R.id.tv_exit:
                // After confirmation, the user leaves the room through the chat SDK, the open
                // ChatActivity is finished and this screen closes. No HttpManager request is made
                // on this path.
                if (!TextUtils.isEmpty(chatRoomId)) {
                    new AlertDialog.Builder(this).setMessage("确认退出聊天室")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    EMClient.getInstance().chatroomManager().leaveChatRoom(chatRoomId);
                                    if (ChatActivity.getInstance() != null)
                                        ChatActivity.getInstance().finish();
                                    finish();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }

                break;
        }
    }

    /**
     * Looks up the member's nickname through ChatUserHeadUtils for the prompt text. Removal runs
     * only on the positive button.
     */
    private void showConfirmDialog(final String uid) {
        new AlertDialog.Builder(this).setMessage("确定要踢出" +
                ChatUserHeadUtils.getInstances().getChatUserInfo(uid).nickname + "吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        removeUser(uid);
                    }
                }).show();
    }

    /**
     * Sends the ban request for uid. Unlike removeUser, the screen is not reloaded afterwards.
     */
    private void banUser(String uid) {
        mProgressBar.show();
        HttpManager.request(UriUtil.banChatRoomUser(spManager.getUser().id, chatRoomId, uid),
                new HttpResponseListener<BaseEntity>() {
                    @Override
                    public void onSucceed(BaseEntity response) {

                    }

                    @Override
                    public void onFinish() {
                        mProgressBar.dismiss();
                    }
                });
    }

    /**
     * Removes uid from the room and, on success, reloads the detail so the member grid follows the
     * server's list.
     */
    private void removeUser(String uid) {
        mProgressBar.show();
        HttpManager.request(UriUtil.removeChatRoomUser(spManager.getUser().id, chatRoomId, uid),
                new HttpResponseListener<BaseEntity>() {
                    @Override
                    public void onSucceed(BaseEntity response) {
                        getRoomDetail();
                    }

                    @Override
                    public void onFinish() {
                        mProgressBar.dismiss();
                    }
                });
    }

    /**
     * Binds recommended rooms, each shown as an avatar and a name.
     */
    class OtherRoomAdapter extends BaseListAdapter<RoomItemInfo> {

        public OtherRoomAdapter(Context context, BaseViewHolder.OnItemViewClickListener<RoomItemInfo> onItemClickListener) {
            super(context, onItemClickListener);
        }

        @Override
        public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
            return new BaseViewHolder(View.inflate(context, R.layout.item_other_chat_room, null));
        }

        @Override
        public void onBind(BaseViewHolder holder, int RealPosition, RoomItemInfo data) {
            // The first item gets 10dp on both sides and later items only on the right, so both
            // ends of the row and every gap between items are 10dp.
            if (RealPosition == 0)
                holder.itemView.setPadding(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
            else
                holder.itemView.setPadding(0, 0, DensityUtil.dip2px(10), 0);
            ImageView rivHead = (ImageView) holder.getView(R.id.riv_head);
            ImageLoader.displayImage(context, data.headPic, rivHead);
            holder.setText(R.id.tv_name, data.name);
        }
    }
}
