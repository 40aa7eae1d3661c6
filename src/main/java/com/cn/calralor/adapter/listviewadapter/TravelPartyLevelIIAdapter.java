/*
 * Binds each BusModel into a row with status icon, title, sum, explanation, formatted date and a
 * cover image. The cover is fetched through the image loader's loadImage with listener callbacks
 * instead of being shown directly. The ImageView carries the item's URL as a tag, so callbacks
 * that arrive after the row has been recycled for another item leave the image alone.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.BusModel;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 旅行派对
 */
public class TravelPartyLevelIIAdapter extends BaseListAdapter<BusModel> {
    /**
     * One options object is shared by all rows, with the default nearby background as its
     * placeholder.
     */
    private DisplayImageOptions coverOptions = BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby);

    public TravelPartyLevelIIAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BusModel item = getItem(position);
        if (convertView == null)
            convertView = View.inflate(context, R.layout.activity_travel_party_layout_ii_item, null);

        TextView busSum = (TextView) ViewHolder.get(convertView, R.id.bus_sum);
        TextView busTitle = (TextView) ViewHolder.get(convertView, R.id.bus_title);
        TextView busExlpain = (TextView) ViewHolder.get(convertView, R.id.bus_explain);
        TextView busDate = (TextView) ViewHolder.get(convertView, R.id.bus_date);
        final ImageView busIv = (ImageView) ViewHolder.get(convertView, R.id.bus_iv);
        ImageView busStatus = (ImageView) ViewHolder.get(convertView, R.id.bus_status);
        //1:已结束 0：进行中
        if (item.activityStatus == 1) {
            busStatus.setImageResource(R.drawable.icon_activ_end_jb);
        } else if (item.activityStatus == 0) {
            busStatus.setImageResource(R.drawable.icon_activ_ing_jb);
        }
        busTitle.setText(item.title);
        busSum.setText(item.sum);
        busExlpain.setText(item.explain);

        // Formats the date as month and day, then hour and minute after two spaces.
        CharSequence formatDate = DateFormat.format("MM月dd日  kk:mm", item.date);
        busDate.setText(formatDate);
        // The tag is set before any load, even for an empty URL. A callback still pending for an
        // earlier URL then finds a mismatch and does nothing.
        busIv.setTag(R.id.bus_iv, item.headPic);
        // No URL means no fetch, and the placeholder is shown at once.
        if (Tools.isEmpty(item.headPic)) {
            busIv.setImageResource(R.drawable.bg_dafualt_nearby);
        } else {
            // loadImage only fetches. While busIv still belongs to this URL, the callbacks write to it:
            // the placeholder on start, failure and cancel, and the bitmap on success.
            imageLoader.loadImage(item.headPic, coverOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    if (item.headPic.equals(busIv.getTag(R.id.bus_iv)))
                        busIv.setImageResource(R.drawable.bg_dafualt_nearby);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    if (item.headPic.equals(busIv.getTag(R.id.bus_iv)))
                        busIv.setImageResource(R.drawable.bg_dafualt_nearby);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (item.headPic.equals(busIv.getTag(R.id.bus_iv)))
                        busIv.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    if (item.headPic.equals(busIv.getTag(R.id.bus_iv)))
                        busIv.setImageResource(R.drawable.bg_dafualt_nearby);
                }
            });
        }


        return convertView;
    }
}
