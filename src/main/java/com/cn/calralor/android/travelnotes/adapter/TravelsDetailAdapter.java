/*
 * Renders a travel note read-only as a list of image, text and title blocks from TravelContent
 * items. It has the same content rows as the editing adapter but no head row and no add menus.
 * Item type strings "1" to "3" become view types 0 to 2, which choose the layout. Image blocks are
 * sized from their stored photo size and may show a merchant block whose taps go to the
 * OnItemClickListener.
 */
package com.cn.calralor.android.travelnotes.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.travelnotes.entity.TravelContent;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.ViewHolder;

import java.io.File;

public class TravelsDetailAdapter extends BaseListAdapter<TravelContent> {

    /**
     * Receives only merchant block taps in this adapter. It may be null, and then those taps do
     * nothing.
     */
    private OnItemClickListener<TravelContent> onItemClickListener;

    public TravelsDetailAdapter(Context context, OnItemClickListener<TravelContent> onItemClickListener) {
        super(context);
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * There are three types: 0 image, 1 text, 2 title. ListView hands back recycled views only
     * within the same type.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Type "1" maps to 0, "2" to 1 and "3" to 2. The string must parse as an integer, and the
        // result must lie in 0 to 2. Unlike the editing adapter, position 0 gets no special head
        // type.
        return Integer.parseInt(getItem(position).type) - 1;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int itemType = getItemViewType(position);

        // Positions 0 to 8 are always inflated fresh. Only rows from position 9 onward reuse
        // convertView.
        if ((convertView == null) || (position <= 8)) {
            if (itemType == 0) {
                convertView = View.inflate(context, R.layout.item_travels_image, null);
            } else if (itemType == 1) {
                convertView = View.inflate(context, R.layout.item_travels_text, null);
            } else {
                // Any type other than 0 or 1 gets the title layout.
                convertView = View.inflate(context, R.layout.item_travels_title, null);
            }
        }

        final TravelContent item = getItem(position);

        if (item != null) {
            if (itemType == 0) {
                ImageView ivBg = ViewHolder.get(convertView, R.id.iv_bg);
                TextView tvName = ViewHolder.get(convertView, R.id.tv_merchant_name);
                TextView tvType = ViewHolder.get(convertView, R.id.tv_merchant_type);
                TextView tvAddress = ViewHolder.get(convertView, R.id.tv_merchant_address);

                // The ImageView itself is resized here, before the load is requested, not a
                // surrounding container.
                resetImageViewSize(item.photoSize, ivBg);

                // An existing local file not starting with "http:" takes priority. Otherwise
                // content is loaded.
                if (!TextUtils.isEmpty(item.localPath) && !item.localPath.startsWith("http:") && new File(item.localPath).exists()) {
                    ImageLoader.displayImage(context, item.localPath, ivBg);
                } else {
                    ImageLoader.displayImage(context, item.content, ivBg);
                }

                View llMerchant = ViewHolder.get(convertView, R.id.ll_image_merchant);

                // A merchantId of "0" hides the merchant block. Any other id shows it, wires its
                // tap and fills or blanks the three text fields.
                if (item.merchantId.equals("0")) {
                    llMerchant.setVisibility(View.GONE);
                } else {
                    llMerchant.setVisibility(View.VISIBLE);
                    llMerchant.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemChildClick(position, item, v);
                            }
                        }
                    });

                    // Empty merchant fields clear the previous text.
                    if (!TextUtils.isEmpty(item.merchantName)) {
                        tvName.setText(item.merchantName);
                    } else {
                        tvName.setText("");
                    }
                    if (!TextUtils.isEmpty(item.merchantChannel)) {
                        tvType.setText(item.merchantChannel);
                    } else {
                        tvType.setText("");
                    }
                    if (!TextUtils.isEmpty(item.merchantAddress)) {
                        tvAddress.setText(item.merchantAddress);
                    } else {
                        tvAddress.setText("");
                    }
                }
            } else if (itemType == 1) {
                TextView tvContent = ViewHolder.get(convertView, R.id.tv_content);
                tvContent.setText(item.content);
            } else if (itemType == 2) {
                // Title rows use a fixed icon and show item.content as their text.
                ImageView imageView = ViewHolder.get(convertView, R.id.iv_icon);
                imageView.setImageResource(R.drawable.image_travels_title);

                TextView tTitle = ViewHolder.get(convertView, R.id.tv_title);
                tTitle.setText(item.content);
            }
        }

        return convertView;
    }

    /**
     * Reads photoSize as "width,height" and sets each view to the screen width less dip2px(20),
     * keeping the aspect ratio. For example, "1000,1500" with screenWidth 720 and dip2px(20)
     * returning 40 gives maxWidth 680 and height 1500 / 1000 * 680 = 1020. Parse or split failures
     * are caught and printed, and the view keeps its existing layout params.
     */
    private void resetImageViewSize(String photoSize, View... views) {
        try {
            float w = Float.parseFloat(photoSize.split(",")[0]);
            float h = Float.parseFloat(photoSize.split(",")[1]);

            LogUtils.e("w: " + w + ", h: " + h);

            int maxWidth = MyApplication.screenWidth - DensityUtil.dip2px(20);
            // The cast truncates the float height toward zero.
            int newHeight = (int) (h / w * maxWidth);

            LogUtils.e("maxWidth: " + maxWidth + ", newHeight: " + newHeight);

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
}
