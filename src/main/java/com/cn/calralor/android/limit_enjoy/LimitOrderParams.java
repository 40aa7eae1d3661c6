/*
 * Plain Serializable holder of seven public fields with no logic, so it can travel in a Bundle.
 */
package com.cn.calralor.android.limit_enjoy;

import java.io.Serializable;

public class LimitOrderParams implements Serializable {
    public int id;
    public int enjoyType;
    public String enjoyName;
    public String imgUrl;
    public float price;
    public int enjoyNumber;
    public String paramsName;
}
