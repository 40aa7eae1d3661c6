/*
 * Opens a bottom popup with cancel, confirm and drafts buttons, and dims the host activity window
 * while the popup is visible. The constructor dims the window to 0.6 and registers a dismiss
 * listener that restores 1.0. show() dims again and places the popup at the bottom of parentView.
 * Confirm and drafts share the caller's listener.
 */
package com.cn.calralor.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;

/**
 * 上传预约状态弹框
 */

public class UploadSubscribeStatusPop extends PopupWindow {
    private View parentView;
    /**
     * The popup changes this activity window's attributes, so the activity must be alive whenever
     * the popup dims or restores the window.
     */
    private BaseActivity activity;

    public UploadSubscribeStatusPop(BaseActivity activity, View parentView, View.OnClickListener onClickListener) {
        this.activity = activity;
        this.parentView = parentView;
        View customView = View.inflate(activity, R.layout.view_pop_upload_subscribe_status, null);


        customView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Confirm and drafts share one listener, so it must tell them apart by the clicked view,
        // for example by its id. Neither button dismisses the popup.
        customView.findViewById(R.id.tv_confirm).setOnClickListener(onClickListener);
        customView.findViewById(R.id.tv_drafts).setOnClickListener(onClickListener);

        setContentView(customView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.sharePopupWindow);

        //设置背景半透明
        backgroundAlpha(0.6f);

        // Restores full opacity however the popup closes, whether through cancel, an outside touch
        // or the back key.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        setFocusable(true);
        setOutsideTouchable(true);
        update();
    }

    public PopupWindow show() {
        //设置背景半透明
        backgroundAlpha(0.6f);
        showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        return this;
    }

    /**
     * 设置窗口背景透明度
     *
     * @param bgAlpha 透明度
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Window alpha ranges from 0.0 to 1.0 and applies to the whole activity window, not only
        // to the area behind the popup.
        lp.alpha = bgAlpha; // 0.0-1.0
        activity.getWindow().setAttributes(lp);
    }
}
