package com.cn.calralor.itf.base;

import android.view.View;

public interface OnItemClickListener<T> {
    /**
     * The Id, data and view arrive together; no position is passed.
     */
    void onItemChildClick(int Id, T data, View view);
}
