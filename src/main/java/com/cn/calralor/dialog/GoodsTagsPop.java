/*
 * Shows a list of goods tags in a bottom popup over a dimmed activity window, each row with an
 * icon, a name and a description. The constructor builds the rows, sizes the popup and dims the
 * window right away. show() dims again and anchors the popup to the bottom of the parent view.
 * Dismissing restores full window opacity and resets the application's shareId and shareType to 0.
 * With a null or empty tag list no content view is set, so show() returns without displaying
 * anything.
 */
package com.cn.calralor.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.shopping.entity.GoodsTag;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;

import java.util.List;

public class GoodsTagsPop extends PopupWindow {
    private BaseActivity activity;
    private View parentView;


    public GoodsTagsPop(BaseActivity context, View parent, List<GoodsTag> goodsTags) {
        activity = context;
        parentView = parent;

        // Empty input leaves the popup without a content view, which is exactly the case show()
        // checks for.
        if (goodsTags == null || goodsTags.size() == 0) {
            dismiss();
            return;
        }
        View popupView = View.inflate(context, R.layout.view_pop_goods_tags, null);
        popupView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        popupView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout llTags = (LinearLayout) popupView.findViewById(R.id.ll_tags);
        // Clears any children already in the layout so only the inflated tag rows appear, in list
        // order.
        llTags.removeAllViews();
        for (GoodsTag goodsTag : goodsTags) {
            View itemView = View.inflate(activity, R.layout.item_goods_tag_pop, null);
            ImageView ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
            TextView tvIntro = (TextView) itemView.findViewById(R.id.tv_intro);

            ImageLoader.displayImage(activity, goodsTag.photoSrc, ivIcon);
            tvName.setText(goodsTag.name);
            tvIntro.setText(goodsTag.detail);
            llTags.addView(itemView);
        }

        setContentView(popupView);

        //设置宽高
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A ColorDrawable of 0 is fully transparent, so the popup gets a background with no
        // visible color.
        setBackgroundDrawable(new ColorDrawable(0x0000000));

        //设置动画
        setAnimationStyle(R.style.sharePopupWindow);

        // The activity window is dimmed here at construction, before show() is called. Only the
        // dismiss listener sets it back to 1.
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
        // Guards the empty-tags case from the constructor, so nothing is shown and the window is
        // not dimmed again.
        if (getContentView() == null) {
            return this;
        }
        backgroundAlpha(0.6f);
        showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        return this;
    }

    /**
     * Changes the alpha of the whole activity window, not only the popup. 0.6 dims everything
     * behind the popup and 1 restores it.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

}
