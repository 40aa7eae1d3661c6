/*
 * Lays out a horizontal row of pet avatars followed by one "add pet" button. setDatas appends an
 * empty Pet as the last entry, and getItemViewType gives that last position type 1. onCreate
 * builds a 42dp circle-masked image for type 0 or a plain 44dp image otherwise, and onBind loads
 * either the avatar or the add icon by type.
 */
package com.cn.calralor.android.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn.calralor.R;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.Pet;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.view.BezelImageView;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MePetInfoAdapter extends BaseListAdapter<Pet> {

    @Override
    public void setDatas(List<Pet> infos) {
        // infos must not be null, because addAll is called on it; copying into a new list keeps
        // the appended placeholder out of the caller's list.
        List<Pet> list = new ArrayList<>();
        list.addAll(infos);
        // trailing placeholder item for the "add pet" button
        list.add(new Pet());
        super.setDatas(list);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 pets the list holds 4 entries, so positions 0 to 2 use the parent's type and
        // position 3 returns 1.
        return position < mInfos.size() - 1 ? super.getItemViewType(position) : 1;
    }

    public MePetInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {

        // Items are built in code rather than inflated: a wrap-width, full-height RelativeLayout
        // centering one image that carries the R.id.imageview id onBind looks up.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT);

        RelativeLayout rl = new RelativeLayout(context);
        rl.setLayoutParams(lp);
        rl.setGravity(Gravity.CENTER);

        ImageView iv;
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(DensityUtil.dip2px(42), DensityUtil.dip2px(42));

        if (viewType == 0) {
            iv = new BezelImageView(context, UIUtils.getDrawable(R.drawable.circle_mask));
        } else {
            rlp = new RelativeLayout.LayoutParams(DensityUtil.dip2px(44), DensityUtil.dip2px(44));
            iv = new ImageView(context);
        }

        iv.setId(R.id.imageview);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rl.addView(iv, rlp);

        return new BaseViewHolder(rl);
    }

    @Override
    public void onBind(BaseViewHolder holder, int realPosition, Pet item) {

        // Only the first item gets 20dp left padding; every item gets 24dp right padding as
        // spacing.
        if (realPosition == 0) {
            holder.itemView.setPadding(DensityUtil.dip2px(20), 0, DensityUtil.dip2px(24), 0);
        }
        else {
            holder.itemView.setPadding(0, 0, DensityUtil.dip2px(24), 0);
        }

        ImageView iv = holder.getView(R.id.imageview);
        if (getItemViewType(realPosition) == 0) {
            ImageLoader.displayImage(context, item.headPic, iv);
        } else {
            iv.setImageResource(R.drawable.icon_add_next_pet);
        }
    }
}
