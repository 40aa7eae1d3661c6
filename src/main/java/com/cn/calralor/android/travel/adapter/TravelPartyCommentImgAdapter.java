/*
 * Builds the rows of a travel party comment list, one per TravelPartyCommentItem. getView reuses a
 * recycled row when one is given and otherwise inflates item_comment_tavel_party. It then fills
 * the avatar, VIP badge, name, level and text through ViewHolder lookups. A comment with a
 * commentId above zero is formatted with the dynamic_comment string, from toUserName and the
 * content; others show the content alone. Avatar taps are passed, with the row position and item,
 * to the listener given at construction.
 */
package com.cn.calralor.android.travel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.TravelPartyCommentItem;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.UserLevelView;
import com.cn.calralor.view.VipHeaderView;

/**
 * 旅游圈评论列表适配器
 */

public class TravelPartyCommentImgAdapter extends BaseListAdapter<TravelPartyCommentItem> {

    /**
     * May be null; the avatar click handler checks for null before calling it.
     */
    private OnItemClickListener<TravelPartyCommentItem> onClickListener;

    /**
     * Used both to inflate rows and as the context for image loading.
     */
    private Context context;


    public TravelPartyCommentImgAdapter(Context context, OnItemClickListener<TravelPartyCommentItem> onItemClickListener) {
        super(context);
        this.context = context;
        this.onClickListener = onItemClickListener;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final TravelPartyCommentItem item = getItem(position);
        // Only a null convertView is inflated; a recycled row keeps its child views, and
        // ViewHolder.get finds them on it.
        if (view == null) {
            view = View.inflate(context, R.layout.item_comment_tavel_party, null);
        }

        VipHeaderView ivHead = ViewHolder.get(view, R.id.iv_head);
        TextView tvName = ViewHolder.get(view, R.id.tv_name);
        UserLevelView tvLevel = ViewHolder.get(view, R.id.tv_level);
        TextView tvContent = ViewHolder.get(view, R.id.tv_content);

        ImageLoader.displayImage(context, item.userHeadPic, ivHead.getHeaderView());
        ivHead.setVipLevel(item.userVipType);
        tvName.setText(item.userName);
        tvLevel.setUserLevel(item.userLevel);



        // A commentId above zero counts as a reply. For example, commentId 5, toUserName "A" and
        // content "hi" are formatted into dynamic_comment as its two arguments, while zero or a
        // negative id shows "hi" alone.
        if(item.commentId>0){
            tvContent.setText(String.format(UIUtils.getString(R.string.dynamic_comment),item.toUserName,item.content));
        }else{
            tvContent.setText(item.content);
        }

        // A new listener is set on every bind so that the captured position and item belong to
        // this row, not to the one a recycled view showed before.
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onClickListener) {
                    onClickListener.onItemChildClick(position, item, ivHead);
                }
            }
        });

        return view;
    }
}
