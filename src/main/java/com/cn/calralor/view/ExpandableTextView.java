/*
 * Stacks a text view above a toggle label. setText marks the text for a fresh check. The next
 * onMeasure counts the text's full lines to decide whether the toggle shows and the text is cut.
 * After that, onClick only flips the collapsed flag, the line limit and the label, and leaves the
 * toggle visible.
 */
package com.cn.calralor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text that is cut after four lines, with "展开" under it to show all of it and then "收起" to
 * cut it again. Short texts show no button.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    /**
     * A text of exactly this many lines counts as short and gets no toggle.
     */
    private static final int MAX_COLLAPSED_LINES = 4;

    private TextView mTvContent;
    private TextView mTvToggle;
    private boolean mCollapsed = true;
    /** Set when the text changed, so the next measure checks whether it needs cutting. */
    private boolean mRelayout = false;

    public ExpandableTextView(Context context) {
        super(context);
        init(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);

        mTvContent = new TextView(context);
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvContent.setTextColor(0xff666666);
        mTvContent.setLineSpacing(0, 1.2f);
        mTvContent.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTvContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mTvToggle = new TextView(context);
        mTvToggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTvToggle.setTextColor(0xFF5A8EC4);
        mTvToggle.setGravity(Gravity.RIGHT);
        // 6dp rounded to whole pixels; at density 3 that is 18.5, cut to 18.
        int padding = (int) (6 * getResources().getDisplayMetrics().density + 0.5f);
        mTvToggle.setPadding(0, padding, 0, padding);
        mTvToggle.setVisibility(GONE);
        mTvToggle.setOnClickListener(this);
        addView(mTvToggle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the text, cut again if it is long.
     */
    public void setText(String text) {
        // A new text always starts collapsed, whatever state the previous text was left in.
        mCollapsed = true;
        mRelayout = true;
        mTvContent.setText(text);
        // While hidden, onMeasure skips the line check, so mRelayout stays set until the view
        // shows again.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        // The toggle is not hidden here, and setMaxLines makes the content view lay itself out
        // again.
        mCollapsed = !mCollapsed;
        mTvContent.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        mTvToggle.setText(mCollapsed ? "展开" : "收起");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mRelayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Cleared before measuring so later measures, such as after a tap, keep the chosen line
        // limit instead of counting again.
        mRelayout = false;

        // First measured in full, to count its lines.
        mTvToggle.setVisibility(GONE);
        mTvContent.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getLineCount reflects the unlimited measure just done. At four lines or fewer, that
        // measure's size stands and the toggle stays gone.
        if (mTvContent.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }

        if (mCollapsed) {
            mTvContent.setMaxLines(MAX_COLLAPSED_LINES);
        }
        mTvToggle.setText(mCollapsed ? "展开" : "收起");
        mTvToggle.setVisibility(VISIBLE);
        // Measured again so the height covers the cut text plus the toggle row.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
