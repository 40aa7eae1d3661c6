/*
 * Full-screen popup listing user-level names with icons in a MostGridView backed by a plain
 * BaseAdapter. The labels and icons come from two resource arrays paired by position. Callers
 * reach the grid through getGridLayout and map a position to its name with getUserLevelName. The
 * cells reuse the travel-party tag item layout.
 */
package com.cn.calralor.dialog;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.view.MostGridView;

public class SelVipLevelPop extends PopupWindow {
    private View parentView;
    private String[] tags;
    /**
     * Icon resources, read at the same position as tags.
     */
    private TypedArray imgs;
    private MostGridView gridLayout;

    public SelVipLevelPop(final BaseActivity context, View parentView) {
        this.tags = UIUtils.getStringArray(R.array.sel_user_level_names);
        this.imgs = UIUtils.getTypedArr(R.array.sel_user_level_imgs);
        this.parentView = parentView;
        View popupView = View.inflate(context, R.layout.view_pop_sel_vip_level_tag, null);

        gridLayout = (MostGridView) popupView.findViewById(R.id.gridLayout);
        gridLayout.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // One cell per level name.
                return tags.length;
            }

            @Override
            public Object getItem(int position) {
                // Items are identified only by position; getItem and getItemId both return it.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new cell is inflated on each call and convertView is not used. The icon falls
                // back to resource 0 when the imgs entry has no resource ID.
                View view = View.inflate(context, R.layout.item_sel_travel_praty_tag, null);
                ((ImageView) view.findViewById(R.id.iv_src)).setImageResource(imgs.getResourceId(position,0));
                ((TextView) view.findViewById(R.id.tv_text)).setText(tags[position]);
                return view;
            }
        });

        setContentView(popupView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.stationPopupWindow);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
    }

    public MostGridView getGridLayout() {
        return gridLayout;
    }

    public PopupWindow show() {
        showAsDropDown(parentView);
        return this;
    }

    /**
     * Same fallback as the tag popup: an out-of-range index such as -1 prints the exception and
     * returns the first name, which must exist.
     */
    public String getUserLevelName(int index) {
        String tag;
        try {
            tag = tags[index];
        } catch (Exception e) {
            e.printStackTrace();
            tag = tags[0];
        }
        return tag;
    }
}
