/*
 * Builds a vertical stack of plain text rows from a list, dropping and rebuilding every row on
 * each setDatas call.
 */
package com.cn.calralor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The extra parameters of a limited offer, one line each, top to bottom.
 */
public class LimitEnjoyParamsLayout extends LinearLayout {

    public LimitEnjoyParamsLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LimitEnjoyParamsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Shows these lines instead of the current ones; null shows none.
     */
    public void setDatas(List<String> datas) {
        removeAllViews();
        if (datas == null) {
            return;
        }
        // 6dp rounded to whole pixels, used as the gap between rows.
        int spacing = (int) (6 * getResources().getDisplayMetrics().density + 0.5f);
        for (String data : datas) {
            TextView tv = new TextView(getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setTextColor(0xff666666);
            tv.setLineSpacing(0, 1.2f);
            tv.setText(data);
            // Each row spans the full width and wraps its height, so a long line wraps onto
            // several.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The gap goes only above rows after the first, counted from the children already
            // added, so n rows get n-1 gaps.
            lp.topMargin = getChildCount() == 0 ? 0 : spacing;
            addView(tv, lp);
        }
    }
}
