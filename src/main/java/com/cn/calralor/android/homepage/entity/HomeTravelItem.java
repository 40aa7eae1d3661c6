/*
 * Serializable plain data holder for one home travel entry.
 */
package com.cn.calralor.android.homepage.entity;

import java.io.Serializable;

public class HomeTravelItem implements Serializable {

    public int type;

    public String briefIntro;

    public String headPic;

    public String name;

    public int paraId;

}
