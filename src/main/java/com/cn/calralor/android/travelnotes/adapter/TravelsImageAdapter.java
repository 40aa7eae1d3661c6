/*
 * Shows a list of TravelContent entries as pages of a PagerAdapter, one inflated
 * item_travels_images view per page. Each page's image is sized from the entry's "width,height"
 * photoSize string before it is loaded: it first tries to fill the screen width, and switches to
 * fitting the screen height when the result would be too tall. The merchant panel is hidden when
 * merchantId is "0"; otherwise it shows the merchant fields and sends taps to the listener's
 * onItemChildClick with the page position and entry. The page view itself is the key object
 * returned to the pager, which is why isViewFromObject compares by identity and destroyItem
 * removes that same view.
 */
package com.cn.calralor.android.travelnotes.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.travelnotes.entity.TravelContent;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.LogUtils;

import java.util.List;

/**
 * 图片查看适配器
 */
public class TravelsImageAdapter extends PagerAdapter {
    private Context                                context;
    private List<TravelContent>                    travelContents;
    /**
     * May be null, in which case taps on the merchant panel do nothing.
     */
    private OnItemClickListener<TravelContent> onItemClickListener;


    public TravelsImageAdapter(Context context, List<TravelContent> travelContents, OnItemClickListener<TravelContent> onItemClickListener) {
        this.context = context;
        this.travelContents = travelContents;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so instantiateItem, which calls get without a null
        // check, is only reached for a non-null list.
        return travelContents == null ? 0 : travelContents.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final TravelContent travelContent = travelContents.get(position);
        View view = View.inflate(context, R.layout.item_travels_images, null);
        // The view is attached here and returned below, so the object destroyItem receives is the
        // same view it must remove.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View llMerchant = view.findViewById(R.id.ll_image_merchant);
        TextView tvMerchantName = (TextView) view.findViewById(R.id.tv_merchant_name);
        TextView tvMerchantChannel = (TextView) view.findViewById(R.id.tv_merchant_type);
        TextView tvMerchantAddress = (TextView) view.findViewById(R.id.tv_merchant_address);
        ImageView ivImage = (ImageView) view.findViewById(R.id.iv_image);
        // The size is applied before the image load starts, so the image is displayed into a view
        // that already has its final bounds.
        resetImageViewSize(travelContent.photoSize, ivImage);
        ImageLoader.displayImage(context, travelContent.content, ivImage);
        // merchantId must not be null, because equals is called on it directly.
        if (travelContent.merchantId.equals("0")) {
            llMerchant.setVisibility(View.GONE);
        } else {
            llMerchant.setVisibility(View.VISIBLE);
            llMerchant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemChildClick(position, travelContent, v);
                    }
                }
            });
            // An empty field leaves whatever text the layout already holds.
            if (!TextUtils.isEmpty(travelContent.merchantName)) {
                tvMerchantName.setText(travelContent.merchantName);
            }
            if (!TextUtils.isEmpty(travelContent.merchantChannel)) {
                tvMerchantChannel.setText(travelContent.merchantChannel);
            }
            if (!TextUtils.isEmpty(travelContent.merchantAddress)) {
                tvMerchantAddress.setText(travelContent.merchantAddress);
            }
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 重新设置图片的高度
     */
    private void resetImageViewSize(String photoSize, View... views) {
        try {
            // photoSize must read "width,height". A null string, a missing second part or a
            // non-number throws, is caught below, and leaves the view at its layout size.
            float w = Float.parseFloat(photoSize.split(",")[0]);
            float h = Float.parseFloat(photoSize.split(",")[1]);
            LogUtils.e("w: " + w + ", h: " + h);
            int maxWidth = MyApplication.screenWidth - DensityUtil.dip2px(20);
            // For example, "1000,1500" with maxWidth 1040 gives 1.5 × 1040 = 1560. A width of 0
            // makes the float ratio infinite, the cast gives Integer.MAX_VALUE, and the height
            // fallback is taken.
            int newHeight = (int) (h / w * maxWidth);
            // The check allows a 60dp margin, but the fallback fits to a 102dp margin, so a
            // fallback image ends up shorter than this threshold.
            if (newHeight > MyApplication.screenHeight - DensityUtil.dip2px(60)) {
                resetImageViewForHeight(photoSize, views);
                return;
            }
            for (View view : views) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = maxWidth;
                layoutParams.height = newHeight;
                view.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新设置图片宽度
     */
    private void resetImageViewForHeight(String photoSize, View... views) {
        try {
            float w = Float.parseFloat(photoSize.split(",")[0]);
            float h = Float.parseFloat(photoSize.split(",")[1]);
            int maxHeight = MyApplication.screenHeight - DensityUtil.dip2px(102);
            // For example, "1000,2000" with maxHeight 1800 gives 0.5 × 1800 = 900 px wide. The
            // width follows the photo's ratio and is not capped to the screen width.
            int newWidth = (int) (w / h * maxHeight);
            LogUtils.e("newWidth: " + newWidth + ", maxHeight: " + maxHeight);
            for (View view : views) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = newWidth;
                layoutParams.height = maxHeight;
                view.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
