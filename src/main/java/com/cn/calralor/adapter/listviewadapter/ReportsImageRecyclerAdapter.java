/*
 * Builds square image cells for a RecyclerView whose items are image strings. onCreate builds each
 * cell in code as a FrameLayout, adding an image view only for view type 0. onBind then pads the
 * cell by its position and loads the string through ImageLoader. Position mapping and view types
 * come from the base BaseListAdapter.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cn.calralor.R;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.view.SquareImageView;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

public class ReportsImageRecyclerAdapter extends BaseListAdapter<String> {
    public ReportsImageRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        FrameLayout frameLayout = new FrameLayout(context);
        // Other view types get an empty FrameLayout, so getView(R.id.iv) in onBind finds no image
        // for them, hence the null check there.
        if (viewType == 0) {
            SquareImageView imageView = new SquareImageView(context);
            // The id lets onBind look the image up through the holder.
            imageView.setId(R.id.iv);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    DensityUtil.dip2px(136),
                    DensityUtil.dip2px(136)
            );
            imageView.setLayoutParams(layoutParams);
            frameLayout.addView(imageView);
        }
        return new BaseViewHolder(frameLayout);
    }

    @Override
    public void onBind(BaseViewHolder holder, final int realPosition, String item) {

        // The first cell gets 10dp on both sides and later ones only on the right, so three cells
        // read 10, image, 10, image, 10, image, 10: equal gaps and edges.
        if (realPosition == 0) {
            holder.itemView.setPadding(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
        } else {
            holder.itemView.setPadding(0, 0, DensityUtil.dip2px(10), 0);
        }
        ImageView imageView = holder.getView(R.id.iv);

        if (imageView != null) {
            // The type is checked again so only type-0 cells load an image.
            int itemType = getItemViewType(realPosition);
            if (itemType == 0) {
                ImageLoader.displayImage(context, item, imageView);
            }
        }

    }
}
