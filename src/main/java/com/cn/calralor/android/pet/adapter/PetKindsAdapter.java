/*
 * Adapter for a sticky-header list in which each row is one letter group of pet kinds.
 * getHeaderView draws the group letter, and getView stacks one inflated child view per kind in a
 * vertical LinearLayout. A tap on a child goes to the click listener. The side bar finds a group's
 * row through getPositionForSection and scrolls to it through onSelect, which forwards to the
 * activity.
 */
package com.cn.calralor.android.pet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.pet.entity.PetKind;
import com.cn.calralor.android.pet.entity.PetKindRes.PetKindsItem;
import com.cn.calralor.base.BaseStickyListAdapter;
import com.cn.calralor.itf.base.OnClickChildItemListener;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.view.pinyin.IOnSelectItem;
import com.cn.calralor.view.pinyin.SectionIndexerSub;

public class PetKindsAdapter extends BaseStickyListAdapter<PetKindsItem> implements SectionIndexerSub {
    private OnClickChildItemListener<PetKind> onClickChildItemListener;
    private IOnSelectItem onSelectItem;

    public PetKindsAdapter(Context context, IOnSelectItem onSelectItem,
                           OnClickChildItemListener<PetKind> onClickChildItemListener) {
        super(context);
        this.onClickChildItemListener = onClickChildItemListener;
        this.onSelectItem = onSelectItem;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            TextView textView = new TextView(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(24));
            textView.setLayoutParams(lp);
            textView.setPadding(DensityUtil.dip2px(12), 0, 0, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(Color.BLACK);
            textView.setBackgroundColor(UIUtils.getColor(R.color.background));
            convertView = textView;
        }

        TextView textView = (TextView) convertView;
        final PetKindsItem itemKind = getItem(position);
        textView.setText(itemKind.headLetter);

        return convertView;
    }


    @Override
    public long getHeaderId(int position) {
        // Returning the position gives every row its own header, so each letter group is headed
        // separately.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is a LinearLayout made here, so the cast below holds.
        if (convertView == null) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            convertView = linearLayout;
        }

        LinearLayout linearLayout = (LinearLayout) convertView;
        // A recycled row still holds the children of its previous group, and clearing them stops
        // entries piling up.
        linearLayout.removeAllViews();

        PetKindsItem item = getItem(position);

        if (item.petList != null && item.petList.size() > 0) {

            for (final PetKind kindItem : item.petList) {
                View view = View.inflate(context, R.layout.item_pet_kinds_sub, null);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                View view_divider = view.findViewById(R.id.view_divider);

                // the last entry of a group gets no divider
                if (kindItem == item.petList.get(item.petList.size() - 1)) {
                    view_divider.setVisibility(View.INVISIBLE);
                } else {
                    view_divider.setVisibility(View.VISIBLE);
                }

                tv_name.setText(kindItem.name);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No listener means taps do nothing.
                        if (onClickChildItemListener != null) {
                            onClickChildItemListener.onClickChildItemListener(kindItem);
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
        // No section objects are offered; the side bar works through getPositionForSection alone.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan that compares the uppercased first char of each headLetter with sectionIndex
        // as a char code. For example, 66 ('B') matches the first group whose letter begins with
        // "b" or "B". It returns -1 when no group matches, such as for '#'.
        for (int i = 0; i < getDatas().size(); i++) {
            PetKindsItem itemKind = getItem(i);
            String headLetter = itemKind.headLetter;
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
        // Forwards the side bar's chosen row to the activity, which scrolls the list.
        if (onSelectItem != null) {
            onSelectItem.onSelect(position);
        }
    }



}
