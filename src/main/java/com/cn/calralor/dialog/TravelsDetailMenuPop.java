/*
 * Builds a two-row drop-down menu for a detail screen and reports which row was tapped. The
 * constructor inflates the layout and optionally relabels both rows from the items array. It
 * attaches click handlers that send a fixed string constant to the listener and then dismiss the
 * menu. Nothing appears until show() is called, which anchors the menu just below parentView.
 */
package com.cn.calralor.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.commonlib.callback.IResultStringListener;
import com.cn.calralor.utils.DensityUtil;

/**
 *旅游攻略详情菜单弹框
 */
public class TravelsDetailMenuPop extends PopupWindow {
    /**
     * Listeners should compare the received string against these constants rather than against the
     * row labels, because the labels can be replaced through items.
     */
    public static final String SHARE_ITEM = "SHARE_ITEM";
    public static final String ERROR_ITEM = "ERROR_ITEM";

    private View parentView;
    private Context context;

    /**
     * items may be null or hold fewer than two entries; each missing entry leaves that row's label
     * as the layout defines it. A null listener still lets a tap dismiss the menu.
     */
    public TravelsDetailMenuPop(String[] items, Context context, View parentView,final IResultStringListener resultStringListener) {
        this.context = context;
        this.parentView = parentView;
        //获取自定义布局的视图
        View customView = View.inflate(context,
                R.layout.pop_merchant_detail_menu, null);

        if (items != null) {
            // Each index is bounds-checked on its own, so an array of length 1 sets only the first
            // label and ignores the second row.
            if(items.length>1){
                ((TextView)customView.findViewById(R.id.tv_item_2)).setText(items[1]);
            }
            if(items.length>0){
                ((TextView)customView.findViewById(R.id.tv_item_1)).setText(items[0]);
            }
        }


        // The listener is told before dismiss() runs, so it is called while the menu is still
        // showing.
        customView.findViewById(R.id.ll_share_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultStringListener != null) {
                    resultStringListener.onResultString(SHARE_ITEM);
                }
                dismiss();
            }
        });

        customView.findViewById(R.id.ll_error_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultStringListener != null) {
                    resultStringListener.onResultString(ERROR_ITEM);
                }
                dismiss();
            }
        });

        setContentView(customView);
        // 设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景

        setBackgroundDrawable(dw);

        // Focusable and outside-touchable, together with the non-null background set above, let a
        // touch outside the window or the back key close the menu.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
    }

    /**
     * 显示popupWindow
     */
    public void show() {
        // The negative y offset of 6 dp, converted to pixels, pulls the menu up so that it
        // overlaps the bottom edge of the anchor.
        showAsDropDown(parentView,0,-DensityUtil.dip2px(context,6));
    }

}
