/*
 * Serializable summary of a discount order, holding prices as floats, the count, the payment
 * status and an optional consume code.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class DiscountOrder  implements Serializable{
    /**
     * The fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 7390659909425574384L;
    public String orderCode;
    public String subjectName;
    public String subjectThumbnail;
    public float subjectPrice;
    public int subjectKind;
    public float price;
    public int id;
    public int count;
    public float subjectOriginalPrice;
    public int paymentStatus;
    /**
     * 消费码，可能没有
     */
    public String consumeCode;
}
