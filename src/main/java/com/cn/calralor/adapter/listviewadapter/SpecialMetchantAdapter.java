/*
 * Supplies activity_special_metchant_item rows holding merchant cover images, one per
 * SpecialMerchantModel in the list given to the constructor. Instead of binding images with
 * displayImage, getView tags each ImageView with its URL and loads the bitmap through a listener.
 * The failure, completion and cancel callbacks write to the view only while that tag still
 * matches. That tag check keeps a late download from landing in a row that has since been recycled
 * for another merchant.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.entity.SpecialMerchantModel;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class SpecialMetchantAdapter extends BaseAdapter {


    /**
     * Taken from the application singleton once, when the adapter is created.
     */
    protected ImageLoader imageLoader = MyApplication.getInstance().imageLoader;

    private Context mContext;
    /**
     * The caller's list is kept by reference, so later changes to it appear after the adapter is
     * notified that the data changed.
     */
    private List<SpecialMerchantModel> specialMerchantList;
    /**
     * Built once per adapter and reused for every load request.
     */
    private DisplayImageOptions coverOptions = BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby);

    public SpecialMetchantAdapter(Context context, List<SpecialMerchantModel> specialMerchantList) {
        mContext = context;
        this.specialMerchantList = specialMerchantList;
    }


    @Override
    public int getCount() {
        return specialMerchantList.size() == 0 ? 0 : specialMerchantList.size();
    }

    @Override
    public Object getItem(int position) {
        return specialMerchantList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay attached to a merchant when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.activity_special_metchant_item, null);
        }
        final SpecialMerchantModel specialMerchantModel = specialMerchantList.get(position);

        final ImageView merchantIv = (ImageView) convertView.findViewById(R.id.special_merchant_iv);
        // The tag must be set before the load starts. When this row is reused, the next getView
        // overwrites it with the new URL, and the stale callbacks below then return early.
        merchantIv.setTag(specialMerchantModel.photoSrc);
        if (Tools.isEmpty(specialMerchantModel.photoSrc)) {
            // With no URL, no load is issued and the placeholder is set directly.
            merchantIv.setImageResource(R.drawable.bg_dafualt_nearby);
        } else {
            // loadImage gives the bitmap to the listener rather than binding it to a view. Each
            // callback sets merchantIv itself: the placeholder on start, failure and cancel, and
            // the bitmap on success, the last three only while merchantIv is still tagged with this URL.
            imageLoader.loadImage(specialMerchantModel.photoSrc, coverOptions,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            merchantIv.setImageResource(R.drawable.bg_dafualt_nearby);
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            if (!specialMerchantModel.photoSrc.equals(merchantIv.getTag())) return;
                            merchantIv.setImageResource(R.drawable.bg_dafualt_nearby);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            if (!specialMerchantModel.photoSrc.equals(merchantIv.getTag())) return;
                            merchantIv.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            if (!specialMerchantModel.photoSrc.equals(merchantIv.getTag())) return;
                            merchantIv.setImageResource(R.drawable.bg_dafualt_nearby);
                        }
                    });
        }


        return convertView;
    }
}
