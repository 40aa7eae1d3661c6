/*
 * Popup menu offering two party types. Tapping either entry reports the constant TYPE_1 or TYPE_2
 * through the listener and then closes the popup. show anchors it below parentView, shifted 10dp
 * to the left.
 */
package com.cn.calralor.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cn.calralor.R;
import com.cn.calralor.commonlib.callback.IResultStringListener;
import com.cn.calralor.utils.DensityUtil;

/**
 * 集会类型切换菜单
 *
 */
public class TravelPartyTypePop extends PopupWindow {
    private final Context context;
    private final View parentView;
    public static final String TYPE_1 = "TYPE_1";
    public static final String TYPE_2 = "TYPE_2";

    public TravelPartyTypePop(final Context context, View parentView, final IResultStringListener resultStringListener) {
        this.context = context;
        this.parentView = parentView;
        View view = View.inflate(context, R.layout.pop_merchant_detail_menu, null);
        view.findViewById(R.id.tv_type_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null; the tap still closes the popup.
                if (resultStringListener != null) {
                    resultStringListener.onResultString(TYPE_1);
                }
                TravelPartyTypePop.this.dismiss();
            }
        });
        view.findViewById(R.id.tv_type_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultStringListener != null) {
                    resultStringListener.onResultString(TYPE_2);
                }
                TravelPartyTypePop.this.dismiss();
            }
        });
        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // A transparent, non-null background together with outside-touchable lets a tap outside
        // the popup close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        update();
    }

    public void show() {
        // Converts -10dp to pixels for this screen, so the popup sits 10dp left of the anchor's
        // left edge.
        showAsDropDown(parentView, -DensityUtil.dip2px(context, 10.0F), 0);
    }
}
