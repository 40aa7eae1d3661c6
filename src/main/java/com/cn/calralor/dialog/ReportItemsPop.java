/*
 * Bottom popup that lists report reasons in a vertical RecyclerView and dims the host activity
 * window while open. The constructor builds the list, lays out the popup and dims the window. show
 * places the popup at the bottom of parentView's window and dims again. Dismissing by cancel, an
 * outside tap or the back key fires the dismiss listener, which restores full opacity. Callers
 * attach the row click handler through setOnClickItemListener.
 */
package com.cn.calralor.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.ReportReasonItem;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

import java.util.List;

/**
 * 举报
 */
public class ReportItemsPop extends PopupWindow {
    /**
     * Used only as the anchor whose window the popup is shown in.
     */
    private View parentView;
    /**
     * Host whose window alpha is changed to dim the screen behind the popup.
     */
    private BaseActivity activity;
    private BaseListAdapter<ReportReasonItem> listAdapter;

    /**
     * reasonList is shown as given. Each row shows the item's content text.
     */
    public ReportItemsPop(final BaseActivity context, View parentView, List<ReportReasonItem> reasonList) {
        this.activity = context;
        this.parentView = parentView;
        View popupView = View.inflate(context, R.layout.view_pop_report, null);
        popupView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        listAdapter = new BaseListAdapter<ReportReasonItem>(context) {

            @Override
            public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
                // Inflating with a null parent means the row layout's root layout params are not
                // applied by the inflater.
                return new BaseViewHolder(View.inflate(context, R.layout.item_pop_report, null));
            }

            @Override
            public void onBind(BaseViewHolder holder, int realPosition, ReportReasonItem item) {
                holder.setText(R.id.tv_item,item.content);
            }
        };
        listAdapter.setDatas(reasonList);
        recyclerView.setAdapter(listAdapter);
        setContentView(popupView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.sharePopupWindow);
        // Dims as soon as the popup is built, before show is called; the dismiss listener resets
        // it to 1.
        backgroundAlpha(0.6f);
        setFocusable(true);
        // With focus and outside touch enabled, an outside tap or the back key dismisses the popup
        // and so runs the restore below.
        setOutsideTouchable(true);
        update();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }

    public void setOnClickItemListener(BaseViewHolder.OnItemViewClickListener<ReportReasonItem> onItemClickListener){
        // The adapter hands the clicked ReportReasonItem to this listener.
        listAdapter.setOnItemClickListener(onItemClickListener);
    }

    public PopupWindow show() {
        backgroundAlpha(0.6f);
        showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        return this;
    }


    /**
     * set the screen transparency
     *
     * @param bgAlpha
     */
    private void backgroundAlpha(float bgAlpha) {
        // Alpha applies to the whole activity window: 0.6 dims it while the popup is up, and 1
        // restores it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }


}
