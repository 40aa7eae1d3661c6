/*
 * Adapts brand data for a sticky-header list in which each data item is a letter group. Its header
 * shows the group's headLetter, and its body is a vertical stack of brand rows. Tapping a row
 * sends that BrandItem to OnClickChildItemListener. The SectionIndexerSub methods let a letter
 * index find groups: getPositionForSection matches a letter's character code against each group's
 * first letter. onSelect forwards a position to the IOnSelectItem given at construction.
 */
package com.cn.calralor.android.shopping.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.entity.BrandItem;
import com.cn.calralor.android.shopping.entity.BrandListRes;
import com.cn.calralor.base.BaseStickyListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.view.pinyin.IOnSelectItem;
import com.cn.calralor.view.pinyin.SectionIndexerSub;

public class BrandListAdapter extends BaseStickyListAdapter<BrandListRes.BrandListItem> implements SectionIndexerSub {
    private OnClickChildItemListener<BrandItem> onClickChildItemListener;
    private IOnSelectItem onSelectItem;

    public BrandListAdapter(Context context, IOnSelectItem onSelectItem, OnClickChildItemListener<BrandItem> onClickChildItemListener) {
        super(context);
        this.onClickChildItemListener = onClickChildItemListener;
        this.onSelectItem = onSelectItem;
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The header TextView is built in code only on first use. Recycled headers just get new
        // text.
        if (convertView == null) {
            TextView textView = new TextView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(24));
            textView.setLayoutParams(params);
            textView.setPadding(DensityUtil.dip2px(18), 0, 0, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(Color.BLACK);
            textView.setBackgroundColor(UIUtils.getColor(R.color.background));
            convertView = textView;
        }
        TextView textView = (TextView) convertView;
        BrandListRes.BrandListItem brandListItem = getItem(position);
        textView.setText(brandListItem.headLetter);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Returns the position itself, so each group gets its own header and no two adjacent items
        // share one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            convertView = linearLayout;
        }
        ((LinearLayout) convertView).removeAllViews();
        BrandListRes.BrandListItem brandListItem = getItem(position);
        if (brandListItem.storeList != null && brandListItem.storeList.size() > 0) {
            for (final BrandItem brandItem : brandListItem.storeList) {
                View view = View.inflate(context, R.layout.item_brand_list_sub, null);
                ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                View viewDivider = view.findViewById(R.id.view_divider);
                // Compares by reference to the list's last element, so only the final row of the
                // group hides its divider. INVISIBLE keeps the row height unchanged.
                if (brandItem == brandListItem.storeList.get((brandListItem.storeList.size() - 1))) {
                    viewDivider.setVisibility(View.INVISIBLE);
                } else {
                    viewDivider.setVisibility(View.VISIBLE);
                }
                ImageLoader.displayImage(context, brandItem.headPic, ivIcon);
                tvName.setText(brandItem.name);
                // brandItem is final, so each row's listener captures its own brand. A null
                // listener makes taps do nothing.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickChildItemListener != null) {
                            onClickChildItemListener.onClickChildItemListener(brandItem);
                        }
                    }
                });
                ((LinearLayout) convertView).addView(view);
            }
        }
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Scans groups in order and returns the first match, or -1 when none match.
        for (int i = 0; i < getDatas().size(); i++) {
            String headLetter = getItem(i).headLetter;
            // The letter is uppercased before comparison. A sectionIndex of 66 ('B') therefore
            // matches a group whose headLetter starts with "b" or "B".
            char firstChar = headLetter.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position maps to section 0.
        return 0;
    }

    @Override
    public void onSelect(int position) {
        if (onSelectItem != null)
            onSelectItem.onSelect(position);
    }

    public interface OnClickChildItemListener<D> {
        void onClickChildItemListener(D data);
    }
}
