/*
 * Full-screen popup that asks which kind of media to add: album, camera or video. Each option
 * reports a fixed index to the OnItemClickListener, and every tap handled here, including the
 * close icon, ends by dismissing the popup.
 */
package com.cn.calralor.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.itf.base.OnItemClickListener;

public class SeDynamicTypePop extends PopupWindow implements View.OnClickListener {
    private View parentView;
    /**
     * May be null; onClick then only dismisses.
     */
    private OnItemClickListener onItemClickListener;

    public SeDynamicTypePop(final BaseActivity context, View parentView,OnItemClickListener onItemClickListener) {
        this.parentView = parentView;
        this.onItemClickListener = onItemClickListener;
        View popupView = View.inflate(context, R.layout.view_pop_sel_dynamic_type, null);
        popupView.findViewById(R.id.iv_close).setOnClickListener(this);
        popupView.findViewById(R.id.ll_sel_album).setOnClickListener(this);
        popupView.findViewById(R.id.ll_sel_camera).setOnClickListener(this);
        popupView.findViewById(R.id.ll_sel_video).setOnClickListener(this);
        setContentView(popupView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.stationPopupWindow);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
    }

    public PopupWindow show() {
        // Anchored below parentView.
        showAsDropDown(parentView);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_sel_album:
                if(onItemClickListener != null){
                    // The indexes are fixed: album 0, camera 1, video 2. No item object is passed,
                    // only the clicked view.
                    onItemClickListener.onItemChildClick(0,null,v);
                }
                break;
            case R.id.ll_sel_camera:
                if(onItemClickListener != null){
                    onItemClickListener.onItemChildClick(1,null,v);
                }
                break;
            case R.id.ll_sel_video:
                if(onItemClickListener != null){
                    onItemClickListener.onItemChildClick(2,null,v);
                }
                break;
        }
        // Runs for every click, so iv_close, which has no case, simply closes the popup.
        dismiss();
    }
}
