/*
 * Shows a designer's story as a RecyclerView list: the first row is a padded white TextView with
 * the intro text, and every later row shows a QR code image from the same data. setDatas builds
 * the rows, duplicating the input when a QR picture exists, and onBind picks the layout by
 * position.
 */
package com.cn.calralor.android.shopping.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.entity.DesignerStoryRes;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计师故事适配器
 */
public class DesignerStoryAdapter extends BaseListAdapter<DesignerStoryRes.DesignerStory> {
    public DesignerStoryAdapter(Context context, BaseViewHolder.OnItemViewClickListener<DesignerStoryRes.DesignerStory> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // The position is returned as the view type, so only position 0 gets the text layout in
        // onCreate and onBind.
        return position;
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // Row 0 is built in code with 10dp horizontal and 28dp vertical padding on white; every
        // other type inflates the QR code layout.
        if (viewType == 0) {
            //textview
            TextView textView = new TextView(context);
            int dip10 = DensityUtil.dip2px(10);
            int dip28 = DensityUtil.dip2px(28);
            textView.setPadding(dip10, dip28, dip10, dip28);
            textView.setBackgroundColor(Color.WHITE);
            return new BaseViewHolder(textView);
        } else {
            return new BaseViewHolder(mInflater.inflate(R.layout.item_store_qr_code, parent, false));
        }
    }

    @Override
    public void onBind(BaseViewHolder holder, int position, DesignerStoryRes.DesignerStory item) {
        if (getItemViewType(position) == 0) {
            TextView textView = (TextView) holder.convertView;
            textView.setText(item.intro);
        } else {
            ImageView imageView = (ImageView) holder.getView(R.id.iv_icon);
            ImageLoader.displayImage(context, item.codePic, imageView);
            // Only the QR image is given a click handler; the intro text row has none.
            setOnClickListener(imageView, position, item, false);
        }
    }

    @Override
    public void setDatas(List<DesignerStoryRes.DesignerStory> infos) {
        // Rows are built into a new list, so a null or empty input yields an empty list.
        List<DesignerStoryRes.DesignerStory> designerStoryList = new ArrayList<>();

        if (infos != null && infos.size() > 0) {
            designerStoryList.addAll(infos);
            // When the first story has a QR picture, the input is appended again: one story [s]
            // becomes [s, s], where row 0 shows s.intro and row 1 shows s.codePic.
            String codePic = infos.get(0).codePic;
            if (!TextUtils.isEmpty(codePic))
                designerStoryList.addAll(infos);
        }

        super.setDatas(designerStoryList);
    }
}
