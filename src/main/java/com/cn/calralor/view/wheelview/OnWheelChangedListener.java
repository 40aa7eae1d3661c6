package com.cn.calralor.view.wheelview;

/**
 * Told when a WheelView's current item changes.
 */
public interface OnWheelChangedListener {
    /**
     * @param wheel    the wheel whose item changed
     * @param oldValue the index of the previous current item
     * @param newValue the index of the new current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
