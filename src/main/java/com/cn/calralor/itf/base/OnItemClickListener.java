package com.cn.calralor.itf.base;

import android.view.View;

/**
 * Click on an item (or a view inside an item) of a list. Adapters call either method and a
 * listener implements either one: each passes the click on to the other, so an implementation
 * must override at least one of them.
 */
public interface OnItemClickListener<T> {
    /**
     * The Id, data and view arrive together; no position is passed.
     */
    default void onItemChildClick(int Id, T data, View view) {
        onItemClick(Id, data, view);
    }

    default void onItemClick(int position, T data, View view) {
        onItemChildClick(position, data, view);
    }
}
