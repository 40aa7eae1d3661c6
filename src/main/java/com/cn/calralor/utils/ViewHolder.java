/*
 * Caches the child views of a list row in a SparseArray stored as the row view's tag, so later
 * lookups of the same id skip findViewById. A tag that is not a SparseArray is replaced.
 */
package com.cn.calralor.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表 item 的子 View 缓存。第一次查找后把 View 存在 convertView 的 tag 里，
 * 以后同一个 id 直接从缓存中取。
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> viewHolder;
        Object tag = convertView.getTag();
        if (tag instanceof SparseArray) {
            viewHolder = (SparseArray<View>) tag;
        } else {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A null result from findViewById is stored too, but a stored null counts as a miss, so
        // that id is searched again on the next call.
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
