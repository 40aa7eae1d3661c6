/*
 * Callbacks an adapter implements to move or remove list items on touch.
 */
package com.cn.calralor.view.recyclerview;

public interface ItemTouchHelperAdapter {

    //数据交换
    void onItemMove(int fromPosition, int toPosition);

    //数据删除
    void onItemDismiss(int position);

}
