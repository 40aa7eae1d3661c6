/*
 * Marker class with no fields, so only its type tells events apart.
 */
package com.cn.calralor.android.shopping.event;

public class RefreshCartList {

    public RefreshCartList(){}
}
