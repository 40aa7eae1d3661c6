/*
 * Drop-down menu anchored under a view, with a share item and a report-error item. A tap on either
 * item passes SHARE_ITEM or ERROR_ITEM to the listener given to the constructor, then closes the
 * popup. The constructor builds and configures the window; show() places it below parentView.
 */
package com.cn.calralor.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cn.calralor.R;
import com.cn.calralor.commonlib.callback.IResultStringListener;
import com.cn.calralor.utils.DensityUtil;

public class MerchantDetailMenuPop extends PopupWindow {

    /**
     * Strings passed to onResultString; callers compare the result against these constants to tell
     * the two items apart.
     */
    public static final String SHARE_ITEM = "SHARE_ITEM";
    public static final String ERROR_ITEM = "ERROR_ITEM";

    private View parentView;
    private Context context;

    public MerchantDetailMenuPop(Context context, View parentView, final IResultStringListener resultStringListener) {
        this.context = context;
        this.parentView = parentView;

        View contentView = View.inflate(context, R.layout.pop_merchant_detail_menu, null);

        contentView.findViewById(R.id.ll_share_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, and the menu still closes.
                if (resultStringListener != null) {
                    resultStringListener.onResultString(SHARE_ITEM);
                }
                dismiss();
            }
        });

        contentView.findViewById(R.id.ll_error_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultStringListener != null) {
                    resultStringListener.onResultString(ERROR_ITEM);
                }
                dismiss();
            }
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent background together with outside-touchable lets a tap outside the menu
        // close the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(true);
        update();
    }

    public void show() {
        // Drops below parentView but lifts the popup by 6 dp, converted to pixels by DensityUtil,
        // so its top overlaps the anchor's bottom edge.
        showAsDropDown(parentView, 0, -DensityUtil.dip2px(context, 6.0F));
    }

}
