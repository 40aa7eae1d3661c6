/*
 * Bottom popup offering reward options in a horizontal list, dimming the host window while open.
 * The choice state lives in RewardItemsAdapter. Tapping the reward button dismisses the popup and
 * passes the adapter's current item to onPostResultListener. The dismiss listener restores window
 * opacity and clears shareId and shareType on MyApplication, so any dismissal resets that app-wide
 * state.
 */
package com.cn.calralor.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.videocourse.adapter.RewardItemsAdapter;
import com.cn.calralor.android.videocourse.entity.RewardItem;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.itf.base.OnPostResultListener;

import java.util.List;

/**
 * 打赏
 */
public class RewardItemsPop extends PopupWindow {
    private View parentView;
    private Activity activity;
    private RewardItemsAdapter rewardItemsAdapter;


    /**
     * onPostResultListener is called without a null check, so it must be non-null.
     */
    public RewardItemsPop(final BaseActivity context, View parentView, List<RewardItem> rewardItems, final OnPostResultListener<RewardItem> onPostResultListener) {
        this.activity = context;
        this.parentView = parentView;
        View popupView = View.inflate(context, R.layout.view_pop_reward_items, null);

        RecyclerView rvContent = (RecyclerView) popupView.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));

        rewardItemsAdapter = new RewardItemsAdapter(context);
        rewardItemsAdapter.setDatas(rewardItems);
        rvContent.setAdapter(rewardItemsAdapter);
        popupView.findViewById(R.id.tv_reward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs the dismiss listener first, so shareId and shareType are already 0
                // when onPostResult is called.
                dismiss();
                onPostResultListener.onPostResult(rewardItemsAdapter.getCurRewardItem());
            }
        });


        setContentView(popupView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.sharePopupWindow);
        // The window is dimmed at construction; show dims it again and dismissal restores it.
        backgroundAlpha(0.6f);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                // Clears the app-wide share state on every dismissal, whether by the reward
                // button, an outside tap or the back key.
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


    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Reads the selection straight from the adapter, so it reflects the current choice even after
     * dismissal.
     */
    public RewardItem getCurRewardItem(){
        return rewardItemsAdapter.getCurRewardItem();
    }




}
