/*
 * Binds each interest-user row of a ListView, with data taken from the base class's getDatas list.
 * Each getView call reuses or inflates the row, loads the head picture with a default placeholder,
 * and fills the name and dog names. It then styles the follow button from the item's follow flag.
 * A click on that button goes to the optional OnItemClickListener as a child click carrying the
 * position and item.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.SearchInterestUserResult;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.RTextView;

public class InterestUserAdapter extends BaseListAdapter<SearchInterestUserResult.InterestUser> {
    /**
     * Null when the one-argument constructor is used, so it is checked at click time rather than
     * here.
     */
    private OnItemClickListener<SearchInterestUserResult.InterestUser> onItemClickListener;

    public InterestUserAdapter(Context context, OnItemClickListener<SearchInterestUserResult.InterestUser> onItemClickListener) {
        super(context);
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Without a listener the follow button does nothing.
     */
    public InterestUserAdapter(Context context) {
        this(context, null);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Reads straight from the base class's list, so a position outside its range throws
        // instead of returning null.
        final SearchInterestUserResult.InterestUser item = getDatas().get(position);

        // Recycled rows keep their old content, so every view below is set on every call,
        // including the empty-text and followed branches.
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.item_interest_user, null);
        }

        ImageView iv_head_photo = ViewHolder.get(convertView, R.id.iv_head_photo);
        ImageLoader.displayImage(context, item.headPic, iv_head_photo, R.drawable.touxiang_default);

        RTextView tv_follow = ViewHolder.get(convertView, R.id.tv_follow);
        TextView tv_user_name = ViewHolder.get(convertView, R.id.tv_user_name);
        TextView tv_dog = ViewHolder.get(convertView, R.id.tv_dog);

        tv_user_name.setText(item.userName);
        // A fresh listener is set on each bind, replacing the recycled row's old one, so the
        // captured position and item always match the row now shown.
        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null) {
                    onItemClickListener.onItemChildClick(position, item, v);
                }
            }
        });

        // Null or empty dog names clear the text rather than showing the prefix alone.
        if(!TextUtils.isEmpty(item.dogNames)) {
            tv_dog.setText("狗狗：" + item.dogNames);
        } else {
            tv_dog.setText("");
        }

        // Only 0 counts as not followed; any other value, such as 1 or 2, shows the followed label
        // in light gray.
        if(item.follow == 0) {//未关注
            tv_follow.setText("+ 关注");
            tv_follow.setTextColor(UIUtils.getColor(R.color.pink));
            tv_follow.setBorderColorNormal(UIUtils.getColor(R.color.pink));
        } else {
            tv_follow.setText("已关注");
            tv_follow.setTextColor(UIUtils.getColor(R.color.gray_light));
            tv_follow.setBorderColorNormal(UIUtils.getColor(R.color.gray_light));
        }
        return convertView;
    }
}
