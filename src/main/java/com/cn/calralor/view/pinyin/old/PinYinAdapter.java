package com.cn.calralor.view.pinyin.old;

import android.content.Context;

/**
 * The pinyin-sorted name list of the older list screens; it works as
 * com.cn.calralor.view.pinyin.PinYinAdapter.
 */
public class PinYinAdapter extends com.cn.calralor.view.pinyin.PinYinAdapter {

    public PinYinAdapter(Context context, String[] names) {
        super(context, names);
    }
}
