/*
 * Full-screen popup that shows travel-party tags as icon-plus-label cells in a MyGridLayout,
 * taking the labels from a string array and the icons from a typed array, paired by index. Callers
 * reach the grid through getGridLayout and turn a position back into its label with
 * getTravelPartyTag.
 */
package com.cn.calralor.dialog;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.view.MyGridLayout;

public class SelTravelPartyTagPop extends PopupWindow {
    private View parentView;
    private String[] tags;
    /**
     * Icon resources, read at the same position as tags.
     */
    private TypedArray imgs;
    private MyGridLayout gridLayout;

    public SelTravelPartyTagPop(final BaseActivity context, View parentView) {
        this.tags = UIUtils.getStringArray(R.array.sel_travel_party_tags);
        this.imgs = UIUtils.getTypedArr(R.array.sel_travel_party_tag_imgs);
        this.parentView = parentView;
        View popupView = View.inflate(context, R.layout.view_pop_sel_travel_praty_tag, null);

        gridLayout = (MyGridLayout) popupView.findViewById(R.id.gridLayout);
        gridLayout.setGridAdapter(new MyGridLayout.GridAdatper() {
            @Override
            public View getView(int position) {
                // The icon comes from imgs at this position, falling back to icon_tag_liugou when
                // that entry has no resource ID; the label comes from tags at the same position.
                View view = View.inflate(context, R.layout.item_sel_travel_praty_tag, null);
                ((ImageView) view.findViewById(R.id.iv_src)).setImageResource(imgs.getResourceId(position,R.drawable.icon_tag_liugou));
                ((TextView) view.findViewById(R.id.tv_text)).setText(tags[position]);
                return view;
            }

            @Override
            public int getCount() {
                // One cell per label.
                return tags.length;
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

    public MyGridLayout getGridLayout() {
        return gridLayout;
    }

    public PopupWindow show() {
        showAsDropDown(parentView);
        return this;
    }

    /**
     * Out-of-range indexes are caught and fall back to the first tag: with three tags, index 5
     * returns tags[0]. tags[0] itself must exist, or the fallback throws too.
     */
    public String getTravelPartyTag(int index) {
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
