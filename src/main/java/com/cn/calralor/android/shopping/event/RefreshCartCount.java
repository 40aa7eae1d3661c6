/*
 * Event value that holds one integer count, set by its only constructor.
 */
package com.cn.calralor.android.shopping.event;

public class RefreshCartCount {
    public RefreshCartCount(int count){
        this.count = count;
    }

    public int count;

}
