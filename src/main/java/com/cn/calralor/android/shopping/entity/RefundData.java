/*
 * One refund application with its selected codes, reason, amount, photos and remark; it implements
 * Serializable.
 */
package com.cn.calralor.android.shopping.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class RefundData implements Serializable{
    public int id;
    public int userId;
    public String codeIds;
    public int type;
    public String reason;
    public float amount;
    /**
     * ArrayList is Serializable, so this field keeps the whole object serializable.
     */
    public ArrayList<String> photoSrc;
    public String photoSrcAz;
    public String userRemark;
    public int cartStatus;
    public String cartId;
}
