package com.cn.calralor.android.gbuy.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab row of the order and party list screens; it works as
 * com.cn.calralor.view.MyTabPageIndicator.
 */
public class MyTabPageIndicator extends com.cn.calralor.view.MyTabPageIndicator {

    public MyTabPageIndicator(Context context) {
        super(context);
    }

    public MyTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
