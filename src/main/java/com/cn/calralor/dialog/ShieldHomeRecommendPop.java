/*
 * Offers a bottom popup that lists HomeJumpBean entries by name in a two-column grid, with a
 * cancel button. The list passed to the constructor fills the adapter, and refreshData replaces it
 * later. setOnClickItemListener forwards item clicks to the caller through the same adapter.
 * show() dims the host activity window, and the dismiss listener restores it.
 */
package com.cn.calralor.dialog;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cn.calralor.R;
import com.cn.calralor.android.homepage.entity.HomeJumpBean;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

import java.util.List;

public class ShieldHomeRecommendPop extends PopupWindow {
    private BaseActivity activity;
    private View parentView;
    /**
     * Kept as a field so that refreshData and setOnClickItemListener can reach the adapter after
     * construction.
     */
    private BaseListAdapter<HomeJumpBean> listAdapter;

    public ShieldHomeRecommendPop(final BaseActivity activity, View parentView, List<HomeJumpBean> shieldList) {
        this.activity = activity;
        this.parentView = parentView;

        View popupView = View.inflate(activity, R.layout.view_pop_shield_home_recommend, null);
        popupView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        listAdapter = new BaseListAdapter<HomeJumpBean>(activity) {
            @Override
            public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
                return new BaseViewHolder(View.inflate(context, R.layout.item_pop_shiled_home_recommend, null));
            }

            @Override
            public void onBind(BaseViewHolder holder, int realPosition, HomeJumpBean homeJumpBean) {
                // Each grid cell binds only the entry's name.
                holder.setText(R.id.tv_item, homeJumpBean.name);
            }
        };
        listAdapter.setDatas(shieldList);
        recyclerView.setAdapter(listAdapter);

        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.sharePopupWindow);

        // The host window is dimmed by show() and restored on dismiss, so a popup built ahead
        // leaves it undimmed until shown.
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only the window opacity is restored; this popup does not touch the share fields
                // on MyApplication.
                backgroundAlpha(1f);
            }
        });
    }

    public void refreshData(List<HomeJumpBean> shieldList) {
        listAdapter.setDatas(shieldList);
    }

    public void setOnClickItemListener(BaseViewHolder.OnItemViewClickListener<HomeJumpBean> onItemClickListener) {
        listAdapter.setOnItemClickListener(onItemClickListener);
    }

    public PopupWindow show() {
        backgroundAlpha(0.6f);
        showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        return this;
    }

    /**
     * Sets the alpha of the whole activity window: 0.6 while shown and 1 after dismissal.
     */
    private void backgroundAlpha(float bgAlpha){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
