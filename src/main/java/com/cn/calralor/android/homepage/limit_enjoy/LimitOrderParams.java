/*
 * Serializable item details passed under "data" to the confirm screen, whose layout enjoyType
 * selects.
 */
package com.cn.calralor.android.homepage.limit_enjoy;

import java.io.Serializable;

public class LimitOrderParams implements Serializable {
    public int id;
    public String enjoyName;
    public String paramsName;
    public String imgUrl;
    public float price;
    public int enjoyNumber;
    public int enjoyType;//类型 1..凭证  2.实物

}
