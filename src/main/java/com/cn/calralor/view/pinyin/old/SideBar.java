package com.cn.calralor.view.pinyin.old;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The letter index of the older list screens; it works as com.cn.calralor.view.pinyin.SideBar.
 */
public class SideBar extends com.cn.calralor.view.pinyin.SideBar {

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
