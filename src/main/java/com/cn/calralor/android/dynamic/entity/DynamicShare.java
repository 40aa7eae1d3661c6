/*
 * Holds one shared post's data: user id, latitude and longitude with city and address, text, tag,
 * photo source, uuid, merchant value and video picture.
 */
package com.cn.calralor.android.dynamic.entity;

import com.cn.calralor.entity.BaseEntity;

public class DynamicShare extends BaseEntity{
    public long userId;
    public double latitude;
    public double longitude;
    public String tag;
    public String city;
    public String content;
    public String photoSrc;
    public String uuid;
    public String address;
    public int merchant;
    public String videoPicture;
}
