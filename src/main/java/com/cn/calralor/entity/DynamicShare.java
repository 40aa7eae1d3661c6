/*
 * Fields for sharing a dynamic: poster id, location, text, city, merchant, photo, tag, uuid and
 * video cover, plus BaseEntity fields.
 */
package com.cn.calralor.entity;

/**
 * 分享动态
 */
public class DynamicShare extends BaseEntity{
    public long userId;
    public double longitude;
    public double latitude;
    public String address;
    public String content;
    public String city;
    public int merchant;
    public String photoSrc;
    public String tag;
    public String uuid;
    public String videoPicture;// 视频的封面
}
