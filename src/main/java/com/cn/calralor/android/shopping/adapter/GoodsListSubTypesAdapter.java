/*
 * Feeds a two-column grid of GoodsSubType cells, each showing a name plus an icon and highlight
 * color when the sub-type counts as selected. Selection is judged either by the item's own
 * isSelected flag or by its id being in the set given to setSelectedTypes. The mode changes only
 * through notifyDataSetChanged(boolean), which also redraws, and getCount reports padding
 * positions that getView draws as blank cells.
 */
package com.cn.calralor.android.shopping.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.entity.GoodsSubType;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.utils.ViewHolder;

import java.util.Set;

public class GoodsListSubTypesAdapter extends BaseListAdapter<GoodsSubType> {
    private Set<String> selectedTypes;
    private boolean accordingSelectedTypes = false;//是否根据已选择的类别选择按钮

    public GoodsListSubTypesAdapter(Context context) {
        super(context);
    }

    /**
     * Keeps the caller's set by reference, so later changes to it show on the next redraw; it must
     * be set before the id-based mode is switched on, because that mode calls contains on it.
     */
    public void setSelectedTypes(Set<String> selectedTypes) {
        this.selectedTypes = selectedTypes;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_goods_list_sub_type, null);
        }
        ImageView ivIcon = ViewHolder.get(convertView, R.id.iv_icon);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        // Guards the padding positions added by getCount: they fall past the data and get a hidden
        // icon and no text.
        if (position >= 0 && position < getDatas().size() && getItem(position) != null) {
            GoodsSubType param = getItem(position);
            if (accordingSelectedTypes) {
                if (selectedTypes.contains(param.id)) {
                    ivIcon.setVisibility(View.VISIBLE);
                    tvName.setTextColor(0xfff86f6f);
                } else {
                    ivIcon.setVisibility(View.INVISIBLE);
                    tvName.setTextColor(0xffa4a4a4);
                }
            } else {
                if (param.isSelected) {
                    ivIcon.setVisibility(View.VISIBLE);
                    tvName.setTextColor(0xfff86f6f);
                } else {
                    ivIcon.setVisibility(View.INVISIBLE);
                    tvName.setTextColor(0xffa4a4a4);
                }
            }
            tvName.setText(param.name);
        } else {
            ivIcon.setVisibility(View.INVISIBLE);
            tvName.setText(null);
        }
        return convertView;
    }

    /**
     * The chosen mode stays in effect for every later redraw until this is called again.
     */
    public void notifyDataSetChanged(boolean accordingSelectedTypes) {
        this.accordingSelectedTypes = accordingSelectedTypes;
        notifyDataSetChanged();
    }

    /**
     * For example 3 items report 6, 7 items report 8, and 8 items report 8.
     */
    @Override
    public int getCount() {
        //双列布局：至少显示6个，超过6个且为奇数时补齐为偶数
        return super.getCount() > 6 && super.getCount() % 2 == 1 ? super.getCount() + 1 : super.getCount() > 6 ? super.getCount() : 6;
    }
}
