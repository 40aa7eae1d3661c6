/*
 * Serializable named entry with an id and, per its field note, a QR code image.
 */
package com.cn.calralor.android.homepage.entity;

import java.io.Serializable;

public class HomeEnjoy implements Serializable{
    public String id;// : "3", //唯一ID
    public String name;// : "品阁汤包", //名称
    public String headPic;// : "" //二维码图片
}
