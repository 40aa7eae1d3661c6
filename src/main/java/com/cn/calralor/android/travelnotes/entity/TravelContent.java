/*
 * One serializable section of a travel note, holding text, picture and optional merchant fields.
 * By default catalogPic is empty, photoSize is "1,1" and merchantId is "0".
 */
package com.cn.calralor.android.travelnotes.entity;

import java.io.Serializable;

public class TravelContent implements Serializable {
    public String catalogPic = "";
    public String type;
    public String title;
    public String content;
    public String photoSize = "1,1";
    public String merchantId = "0";
    public String merchantName;
    public String merchantChannel;
    public String merchantAddress;
    public String localPath;
}
