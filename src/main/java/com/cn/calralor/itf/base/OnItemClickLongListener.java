package com.cn.calralor.itf.base;

import android.view.View;

/**
 * Adds a long-click callback to OnItemClickListener with the same id, data and view arguments;
 * implementers must provide it, while the inherited click methods keep their defaults.
 */
public interface OnItemClickLongListener<T> extends OnItemClickListener<T> {
    void onItemChildLongClick(int Id, T data, View view);
}
