package com.cn.calralor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView for activity details (e.g. the place) whose text scrolls sideways
 * (marquee) when it is too long, also without focus.
 */
public class ActivTextView extends TextView {

    public ActivTextView(Context context) {
        super(context);
        init();
    }

    public ActivTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActivTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * The marquee runs only for a focused TextView; this one always counts as focused.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
