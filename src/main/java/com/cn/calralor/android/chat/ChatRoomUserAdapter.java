/*
 * Binds chat room members to list rows, showing each member's head picture and name. The
 * constructor flag chooses between a compact and a normal row layout for every row. Long presses
 * are passed to an optional callback with the pressed member.
 */
package com.cn.calralor.android.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn.calralor.R;
import com.cn.calralor.android.chat.domain.RoomUserInfo;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

/**
 * 聊天室人员列表Adapter
 */
public class ChatRoomUserAdapter extends BaseListAdapter<RoomUserInfo> {

    /**
     * Fixed at construction and read on each onCreate, so all rows use the same layout.
     */
    private boolean isSmallView;
    private OnLongClickChatUser onLongClickChatUser;

    public ChatRoomUserAdapter(Context context, BaseViewHolder.OnItemViewClickListener<RoomUserInfo> onItemClickListener, OnLongClickChatUser onLongClickChatUser, boolean isSmallView) {
        super(context, onItemClickListener);
        this.isSmallView = isSmallView;
        this.onLongClickChatUser = onLongClickChatUser;
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        if (isSmallView) {
            // Inflating with a null parent means the root layout params in the XML are not
            // applied.
            return new BaseViewHolder(View.inflate(context, R.layout.item_chat_room_user_s, null));
        }
        return new BaseViewHolder(View.inflate(context, R.layout.item_chat_room_user, null));
    }

    @Override
    public void onBind(BaseViewHolder holder, int realPosition, final RoomUserInfo item) {
        //长按个人
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long-press listener may be null; the press is then ignored.
                if(null != onLongClickChatUser){
                    onLongClickChatUser.onLongClick(item);
                }

                // Returning false leaves the long press unconsumed, so the view's normal click
                // handling can still run when the finger is lifted.
                return false;
            }
        });

        ImageView ivHead = (ImageView) holder.getView(R.id.riv_head);
        ImageLoader.displayImage(context, item.headPic, ivHead);
        holder.setText(R.id.tv_name, item.name);
    }

    /**
     * Receives the member bound to the row that was long-pressed.
     */
    public interface OnLongClickChatUser{
        void onLongClick(RoomUserInfo userInfo);
    }


}
