package com.cn.calralor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.view.flowlayout.FlowLayout;

/**
 * Short outlined labels (e.g. a merchant's tags), wrapping over as many lines as needed. Text size,
 * colour, paddings and gaps come from the LabelLayout attributes, read by index like TagsLayout;
 * sizes are in dp. maxItem limits how many labels are shown (-1: all).
 */
public class LabelLayout extends FlowLayout {

    private int textColor = 0xFFFFA494;
    private float textSize = 12;
    private int maxItem = -1;
    private float itemMargin = 6, lineMargin = 10, leftPadding = 10, rightPadding = 10,
            topPadding = 4, bottomPadding = 4;

    public LabelLayout(Context context) {
        super(context);
    }

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.LabelLayout);
        textSize = t.getInt(0, 12);
        textColor = t.getColor(1, 0xFFFFA494);
        leftPadding = t.getInt(2, 10);
        rightPadding = t.getInt(3, 10);
        topPadding = t.getInt(4, 4);
        bottomPadding = t.getInt(5, 4);
        itemMargin = t.getInt(6, 6);
        lineMargin = t.getInt(7, 10);
        maxItem = t.getInt(10, -1);
        t.recycle();
    }

    /**
     * Shows these labels instead of the current ones; null or empty ones are skipped.
     */
    public void setDatas(String[] datas) {
        removeAllViews();
        if (datas == null) {
            return;
        }
        for (String data : datas) {
            if (maxItem >= 0 && getChildCount() >= maxItem) {
                break;
            }
            if (data == null || data.trim().length() == 0) {
                continue;
            }
            TextView tv = new TextView(getContext());
            tv.setPadding(dp(leftPadding), dp(topPadding), dp(rightPadding), dp(bottomPadding));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tv.setTextColor(textColor);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(2));
            background.setStroke(Math.max(1, dp(0.5f)), textColor);
            tv.setBackground(background);
            tv.setText(data.trim());

            MarginLayoutParams lp = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT,
                    MarginLayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, dp(itemMargin), dp(lineMargin));
            addView(tv, lp);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
