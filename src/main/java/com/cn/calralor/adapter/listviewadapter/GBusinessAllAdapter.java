/*
 * Binds GMerchant items to a merchant row with a thumbnail, name, star rating and numeric score, a
 * current price range, a struck-through original price range, a highlighted offer count and a
 * distance. Each bind inflates the row only when no recycled view is supplied, then rewrites every
 * field from the item.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.GMerchant;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.DwRatingBar;

public class GBusinessAllAdapter extends BaseListAdapter<GMerchant> {
    private Context context;

    public GBusinessAllAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GMerchant gMerchant = getItem(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_gbusiness_all_item, null);
        }
        ImageView ivShopSrc = ViewHolder.get(convertView, R.id.iv_shop_src_gbusiness_item);
        TextView tvShopName = ViewHolder.get(convertView, R.id.tv_shop_name_gbusiness_item);
        DwRatingBar ratingBar = ViewHolder.get(convertView, R.id.shop_ratingbar);
        // The same avgRating drives both the star bar and the numeric score text below.
        ratingBar.setRating(gMerchant.avgRating);
        TextView tvRating = ViewHolder.get(convertView, R.id.tv_rating_gbusiness_item);
        TextView tvPrice = ViewHolder.get(convertView, R.id.tv_price_gbusiness_item);
        TextView tvOriginalPrice = ViewHolder.get(convertView, R.id.tv_price_original_gbusiness_item);
        TextView tvEnjoyCount = ViewHolder.get(convertView, R.id.tv_enjoy_count_gbusiness_item);
        TextView tvDistance = ViewHolder.get(convertView, R.id.tv_distance_gbusiness_item);
        imageLoader.displayImage(gMerchant.merchantThumbnail, ivShopSrc, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
        tvShopName.setText(gMerchant.merchantName);
        // The multiply-and-divide yields a double, so a whole rating prints with a trailing .0,
        // e.g. 4 becomes 4.0 before the score suffix.
        tvRating.setText((gMerchant.avgRating * 10f / 10d) + "分");
        // Prices are shown as minimum~maximum after a currency sign, with no extra formatting.
        tvPrice.setText("￥" + gMerchant.minPrice + "~" + gMerchant.maxPrice);
        tvOriginalPrice.setText("￥" + gMerchant.minOriginalPrice + "~" + gMerchant.maxOriginalPrice);
        // Strike-through marks the original price range. The flag is added to the existing paint
        // flags.
        tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Only the digits of enjoyCount are coloured: the span runs from 0 to the count's string
        // length, e.g. 12 colours the first two characters.
        SpannableString string = new SpannableString(gMerchant.enjoyCount + "个超值特惠");
        string.setSpan(new ForegroundColorSpan(0xfff86f6f),
                0, String.valueOf(gMerchant.enjoyCount).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvEnjoyCount.setText(string);
        // Distance is rounded to one decimal place by scaling by 10, rounding and dividing back:
        // 3.456 becomes round(34.56) = 35, then 3.5, followed by the kilometre unit.
        tvDistance.setText(Math.round(gMerchant.distance * 10d) / 10d + "千米");
        return convertView;
    }
}
