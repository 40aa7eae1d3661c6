/*
 * Drops a small two-entry menu below a title-bar view and reports the chosen entry to the caller
 * as the SHARE_ITEM or ERROR_ITEM string. Each entry notifies the listener, if one was given, and
 * then dismisses the popup. setItemText relabels both entries and returns the popup, so a call to
 * show can follow.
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

public class TitleRightMenuPop extends PopupWindow {
    public static final String SHARE_ITEM = "SHARE_ITEM";
    public static final String ERROR_ITEM = "ERROR_ITEM";
    private TextView tvItem1;
    private TextView tvItem2;
    private Context context;

    public TitleRightMenuPop(Context context, final IResultStringListener resultStringListener) {
        this.context = context;

        View popupView = View.inflate(context, R.layout.pop_merchant_detail_menu, null);

        popupView.findViewById(R.id.ll_share_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultStringListener != null) resultStringListener.onResultString(SHARE_ITEM);
                dismiss();
            }
        });

        popupView.findViewById(R.id.ll_error_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultStringListener != null) resultStringListener.onResultString(ERROR_ITEM);
                dismiss();
            }
        });

        tvItem1 = (TextView) popupView.findViewById(R.id.tv_item_1);
        tvItem2 = (TextView) popupView.findViewById(R.id.tv_item_2);

        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        // With a background set, focusable and outside-touchable make a tap outside the menu close
        // it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
    }

    public TitleRightMenuPop setItemText(String item1, String item2) {
        tvItem1.setText(item1);
        tvItem2.setText(item2);
        return this;
    }

    public void show(View parentView) {
        // A negative y offset of 12 dp, converted through DensityUtil, pulls the menu up so that
        // it overlaps the bottom of the anchor.
        showAsDropDown(parentView, 0, -DensityUtil.dip2px(12));
    }
}
