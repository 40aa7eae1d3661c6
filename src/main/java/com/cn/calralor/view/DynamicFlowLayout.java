package com.cn.calralor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tags of a dynamic (post), one label each, wrapping over as many lines as needed. A tap on a
 * tag is passed to the listener with the tag's index and text.
 */
public class DynamicFlowLayout extends FlowLayout {

    private String[] datas = new String[]{};
    private OnItemClickListener<String> onItemCliclListener;

    public DynamicFlowLayout(Context context) {
        super(context);
    }

    public DynamicFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows these tags instead of the current ones; null shows none.
     */
    public void setDatas(String[] datas) {
        this.datas = datas != null ? datas : new String[]{};
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int paddingH = (int) (10 * density + 0.5f);
        int paddingV = (int) (4 * density + 0.5f);
        int itemMargin = (int) (6 * density + 0.5f);
        int lineMargin = (int) (10 * density + 0.5f);
        for (int i = 0; i < this.datas.length; i++) {
            final int position = i;
            final String data = this.datas[i];
            TextView tv = new TextView(getContext());
            tv.setPadding(paddingH, paddingV, paddingH, paddingV);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setTextColor(0xFFFFA494);
            tv.setBackgroundResource(R.drawable.bg_label_item_dynamic);
            tv.setGravity(Gravity.CENTER);
            tv.setText(data);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time, so a listener set after the tags still gets the taps.
                    if (onItemCliclListener != null) {
                        onItemCliclListener.onItemChildClick(position, data, v);
                    }
                }
            });
            MarginLayoutParams lp = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT,
                    MarginLayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, itemMargin, lineMargin);
            addView(tv, lp);
        }
    }

    /**
     * The tags shown, in order.
     */
    public List<String> getDatas() {
        return new ArrayList<>(Arrays.asList(datas));
    }

    public void setOnItemCliclListener(OnItemClickListener<String> onItemCliclListener) {
        this.onItemCliclListener = onItemCliclListener;
    }
}
