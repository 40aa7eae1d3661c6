/*
 * Binds each Merchant to a list row showing photo, name, accept type, distance, price, rating,
 * small icon tags and an optional rotated text tag. getView fills the fields on each call, then
 * addTag rebuilds the icon strip and setTagSize fits the rotated tag's padding and text size to
 * its character count.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.Merchant;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.TagUtils;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.DwRatingBar;
import com.cn.calralor.view.RotateTextView;

import java.math.BigDecimal;

public class MerchantListAdapter extends BaseListAdapter<Merchant> {


    public MerchantListAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Merchant item = getDatas().get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_merchant, null);
        }
        ImageView iv_photo = ViewHolder.get(convertView, R.id.iv_photo);
        final TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_accept_type = ViewHolder.get(convertView, R.id.tv_accept_type);
        TextView tv_distance = ViewHolder.get(convertView, R.id.tv_distance);
        TextView tv_price = ViewHolder.get(convertView, R.id.tv_price);
        RotateTextView iv_merchant_tag = ViewHolder.get(convertView, R.id.iv_merchant_tag);
        DwRatingBar ratingBar = ViewHolder.get(convertView, R.id.ratingBar);
        LinearLayout tag_container = ViewHolder.get(convertView, R.id.tag_container);
        // Photos load through the adapter's imageLoader with a default nearby-background drawable
        // as placeholder.
        imageLoader.displayImage(item.headPic, iv_photo, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
        tv_name.setText(item.name);
        tv_accept_type.setText(String.format(UIUtils.getString(R.string.accept_type), item.acceptType));
        // Distance is rounded half up to two decimals before formatting, e.g. 1.5 becomes 1.50 and
        // 3.14159 becomes 3.14.
        tv_distance.setText(String.format(UIUtils.getString(R.string.distance), new BigDecimal(item.distance).setScale(2, BigDecimal.ROUND_HALF_UP)));
        // A price of exactly zero shows a placeholder string instead of a per-person amount.
        tv_price.setText(item.price == 0 ? "￥暂无" : item.price + "元/人");
        ratingBar.setRating(item.rating);
        addTag(tag_container, item);

        // An empty or null tag hides the rotated label, so a recycled row never keeps another
        // merchant's tag.
        if (TextUtils.isEmpty(item.newTag)) {
            iv_merchant_tag.setVisibility(View.GONE);
        } else {
            iv_merchant_tag.setVisibility(View.VISIBLE);
            iv_merchant_tag.setText(item.newTag);
            setTagSize(item.newTag, iv_merchant_tag);
        }
        return convertView;
    }

    private void setTagSize(String newTag, TextView iv_merchant_tag) {
        // Longer text gets less left padding and smaller type to fit the same rotated label.
        // Lengths outside 1 to 4 skip every case and keep whatever padding and size the view
        // already had.
        switch (newTag.length()) {
            case 1:
                iv_merchant_tag.setPadding(DensityUtil.dip2px(12), DensityUtil.dip2px(4), 0, 0);
                iv_merchant_tag.setTextSize(10);
                break;
            case 2:
                iv_merchant_tag.setPadding(DensityUtil.dip2px(8), DensityUtil.dip2px(4), 0, 0);
                iv_merchant_tag.setTextSize(10);
                break;
            case 3:
                iv_merchant_tag.setPadding(DensityUtil.dip2px(4), DensityUtil.dip2px(5), 0, 0);
                iv_merchant_tag.setTextSize(9);

                break;
            case 4:
                iv_merchant_tag.setPadding(DensityUtil.dip2px(4), DensityUtil.dip2px(6), 0, 0);
                iv_merchant_tag.setTextSize(7);
                break;
        }

    }

    private void addTag(LinearLayout tag_container, Merchant item) {
        // The strip is emptied first because recycled rows would otherwise accumulate tags.
        tag_container.removeAllViews();
        // A positive count adds the first icon tag.
        if (item.qunar > 0)
            tag_container.addView(TagUtils.getTagView(context, R.drawable.tag_yu, "预", 9, 7));
        // Only a rebate strictly between 0 and 1 adds the second tag; 0, 1 and values above 1 add
        // nothing.
        if (item.rebate < 1 && item.rebate > 0)
            tag_container.addView(TagUtils.getTagView(context, R.drawable.tag_zhe, "买", 9, 7));

    }
}
