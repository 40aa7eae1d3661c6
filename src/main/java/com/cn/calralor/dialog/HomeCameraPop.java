/*
 * Offers album, camera and color-edit choices in a bottom popup. The caller's single click
 * listener is attached to all three rows and can tell them apart by comparing the clicked view's
 * id with OPEN_ALBUM, OPEN_CAMERA or EDIT_COLOR. Within this class the popup closes from the
 * cancel row, an outside touch or an external dismiss(). The activity window is dimmed at
 * construction and in show(), and it is restored on dismiss, which also resets the application's
 * shareId and shareType to 0.
 */
package com.cn.calralor.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;

public class HomeCameraPop extends PopupWindow {
    /**
     * These constants are the row view ids themselves, so they equal v.getId() inside the caller's
     * listener.
     */
    public static final int OPEN_ALBUM = R.id.ll_album;
    public static final int OPEN_CAMERA = R.id.ll_camera;
    public static final int EDIT_COLOR = R.id.ll_color;
    private BaseActivity activity;
    private View parentView;

    public HomeCameraPop(BaseActivity context, View parent, View.OnClickListener itemOnClick) {
        activity = context;
        parentView = parent;
        View popupView = View.inflate(context, R.layout.view_pop_home_camera, null);
        popupView.findViewById(OPEN_ALBUM).setOnClickListener(itemOnClick);
        popupView.findViewById(OPEN_CAMERA).setOnClickListener(itemOnClick);
        popupView.findViewById(EDIT_COLOR).setOnClickListener(itemOnClick);
        popupView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(popupView);

        //设置宽高
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x0000000));

        //设置动画
        setAnimationStyle(R.style.sharePopupWindow);

        // Dims the window as soon as the popup is built. show() dims it again, and onDismiss sets
        // it back to 1.
        backgroundAlpha(0.6f);

        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1);
                MyApplication.getInstance().shareId = 0;
                MyApplication.getInstance().shareType = 0;
            }
        });
    }

    public PopupWindow show() {
        backgroundAlpha(0.6f);
        showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        return this;
    }

    /**
     * The alpha applies to the whole activity window, with 0.6 used while the popup is open.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

}
