/*
 * Feeds a sticky-header list in which each item is one section: getHeaderView shows the section's
 * title and subtitle, and getView fills a vertical container with one child view per merchant in
 * the section's merchantList. Each child shows photo, name, accept type, optional tags, price,
 * rounded distance and rating, and its click is forwarded to the listener passed to the
 * constructor. addTag builds the small badge views and returns how many it added, so getView can
 * narrow the name width to fit them.
 */
package com.cn.calralor.android.homepage.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.homepage.entity.RecommendMerchantItem;
import com.cn.calralor.android.merchant.entity.Merchant;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseStickyListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.TagUtils;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.DwRatingBar;

import java.math.BigDecimal;

public class RecommendMerchantAdapter extends BaseStickyListAdapter<RecommendMerchantItem> {

    /**
     * Receives child clicks; getView attaches a click handler that calls it for every merchant
     * view, so it must be non-null by the time rows are clicked.
     */
    private OnItemClickListener<Merchant> onItemClickListener;

    public RecommendMerchantAdapter(BaseActivity context, OnItemClickListener<Merchant> onItemClickListener) {
        super(context);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_recommend_merchant_head, null);
        }
        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_merchant_title);
        TextView tvSubTitle = ViewHolder.get(convertView, R.id.tv_merchant_tag);
        RecommendMerchantItem item = getItem(position);
        tvTitle.setText(item.title);
        tvSubTitle.setText(item.subTitle);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Using the position as the header id gives every item a distinct header, so each section
        // row is preceded by its own title.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_recommend_merchant, null);
        }
        RecommendMerchantItem item = getItem(position);
        if (item != null) {
            LinearLayout llMerchants = ViewHolder.get(convertView, R.id.ll_merchants);
            // A recycled row still holds the children of the section it showed before, so they are
            // cleared before this section's merchants are inflated one by one.
            llMerchants.removeAllViews();
            for (final Merchant merchantItem : item.merchantList) {
                View itemView = View.inflate(context, R.layout.item_home_recommend_merchant_child, null);
                ImageView ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
                TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                TextView tvAcceptType = (TextView) itemView.findViewById(R.id.tv_accept_type);
                TextView tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
                TextView tvRecommendTag = (TextView) itemView.findViewById(R.id.tv_recommend_tag);
                TextView tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
                TextView tvDistance = (TextView) itemView.findViewById(R.id.tv_distance);
                DwRatingBar ratingBar = (DwRatingBar) itemView.findViewById(R.id.ratingBar);
                LinearLayout tagContainer = (LinearLayout) itemView.findViewById(R.id.tag_container);
                ImageLoader.displayImage(context, merchantItem.headPic, ivPhoto);
                int count = addTag(tagContainer, merchantItem);
                // The name's max width is the screen width minus 172dp plus 20dp per badge; with
                // two badges that is screenWidth - dip2px(212).
                tvName.setMaxWidth(MyApplication.screenWidth - DensityUtil.dip2px((172 + count * 20)));
                tvName.setText(merchantItem.name);
                tvAcceptType.setText(String.format(UIUtils.getString(R.string.accept_type), merchantItem.acceptType));
                if (TextUtils.isEmpty(merchantItem.tag)) {
                    tvTag.setVisibility(View.INVISIBLE);
                } else {
                    tvTag.setVisibility(View.VISIBLE);
                    tvTag.setText(merchantItem.tag);
                }
                
                if (TextUtils.isEmpty(merchantItem.recomendTag)){
                    tvRecommendTag.setVisibility(View.INVISIBLE);
                } else {
                    tvRecommendTag.setVisibility(View.VISIBLE);
                    tvRecommendTag.setText(merchantItem.recomendTag);
                }
                
                // A price of 0 shows a fixed placeholder text; any other value is followed by a
                // per-person unit, so 80 gives 80元/人.
                tvPrice.setText(merchantItem.price == 0 ? "￥暂无" : merchantItem.price + "元/人");
                // The distance is converted to BigDecimal and rounded half-up to two decimals
                // before formatting, so 3.14159 is shown as 3.14.
                tvDistance.setText(String.format(UIUtils.getString(R.string.distance), new BigDecimal(merchantItem.distance).setScale(2, BigDecimal.ROUND_HALF_UP)));
                ratingBar.setRating(merchantItem.rating);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener gets -1 as the position together with the Merchant itself,
                        // not the section item.
                        onItemClickListener.onItemChildClick(-1, merchantItem, v);
                    }
                });
                llMerchants.addView(itemView);
            }
        }
        return convertView;
    }

    private int addTag(LinearLayout tagContainer, Merchant item) {
        // Clears badges from any earlier bind, then adds up to three in a fixed order: one when
        // enjoyCount is positive, one when walletSupport equals 1 and one when qunar is positive.
        // A merchant that matches all three returns 3.
        tagContainer.removeAllViews();
        int count = 0;
        if (item.enjoyCount > 0) {
            
            tagContainer.addView(TagUtils.getTagView(context, R.drawable.tag_hui, "购", 9, 4));
            count++;
        }

        if (item.walletSupport == 1) {
            tagContainer.addView(TagUtils.getTagView(context, R.drawable.tag_zhe, "买", 9, 4));
            count++;
        }

        if (item.qunar > 0) {

            tagContainer.addView(TagUtils.getTagView(context, R.drawable.tag_yu, "预", 9, 4));
            count++;
        }
        return count;
    }
}
