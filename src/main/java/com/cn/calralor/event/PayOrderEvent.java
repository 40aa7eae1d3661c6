/*
 * Carries a paid order's id, code and price to whoever receives this event.
 */
package com.cn.calralor.event;

public class PayOrderEvent {
    public int orderId;
    public String orderCode;
    public float price;

    public PayOrderEvent(int orderId, String orderCode, float price) {
        this.orderId = orderId;
        this.orderCode = orderCode;
        this.price = price;
    }
}
