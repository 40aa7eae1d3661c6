/*
 * Binds each FriendsItem in the adapter's list to a row showing the avatar with its VIP level, the
 * name, a VIP type label, the dog names and a follow button. getView reuses the recycled
 * convertView when one is passed and finds child views through ViewHolder.get. Taps on the avatar
 * and on the follow button both go to the same OnItemClickListener.onItemChildClick, which tells
 * them apart by the clicked view. The listener may be null, and then taps do nothing.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.FriendsItem;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.DogWhereUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.VipHeaderView;

public class AddFriendsAdapter extends BaseListAdapter<FriendsItem> {
    /**
     * Receives taps on child views. It may be null, and each click handler checks for that before
     * calling it.
     */
    private OnItemClickListener<FriendsItem> onItemClickListener;


    public AddFriendsAdapter(BaseActivity context, OnItemClickListener<FriendsItem> onItemClickListener) {
        super(context);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reads straight from getDatas(), so position must lie within the list's size.
        final FriendsItem item = getDatas().get(position);
        // A new row is inflated only when none is recycled. Because rows are reused, every view's
        // state below is set on every call, including both branches of the follow styling.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_add_friends, null);
        }
        VipHeaderView ivHead = ViewHolder.get(convertView, R.id.iv_user_photo);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_user_name);
        TextView tvType = ViewHolder.get(convertView, R.id.tv_user_type);
        TextView tvDogNames = ViewHolder.get(convertView, R.id.tv_dog_name);
        TextView tvFollow = ViewHolder.get(convertView, R.id.tv_follow);
        ImageLoader.displayImage(context, item.headPic, ivHead.getHeaderView());
        ivHead.setVipLevel(item.vipType);
        tvName.setText(item.userName);
        tvType.setText(DogWhereUtil.getVipTypeName(item.vipType));
        tvDogNames.setText("狗狗: " + item.dogNames);
        // Only follow == 1 counts as already followed. Any other value, including 0, gets the
        // coral "关注" style with colour 0xffffa498.
        if (item.follow == 1) {//已关注
            tvFollow.setBackgroundResource(R.drawable.bg_hollow_d9_round2);
            tvFollow.setTextColor(UIUtils.getColor(R.color.gray_d9));
            tvFollow.setText("已关注");
        } else {
            tvFollow.setBackgroundResource(R.drawable.red_circle_hollow_4);
            tvFollow.setTextColor(0xffffa498);
            tvFollow.setText("关注");
        }
        // Listeners are replaced on every bind so that the captured position and item always match
        // the row's current data.
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AddFriendsAdapter.this.onItemClickListener != null) {
                    AddFriendsAdapter.this.onItemClickListener.onItemChildClick(position, item, v);
                }
            }
        });
        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AddFriendsAdapter.this.onItemClickListener != null) {
                    AddFriendsAdapter.this.onItemClickListener.onItemChildClick(position, item, v);
                }
            }
        });
        return convertView;
    }
}
