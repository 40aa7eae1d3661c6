/*
 * Banner entry with id, name, image path, content and a numeric type.
 */
package com.cn.calralor.entity;

public class BannerAd {
    public int id;
    public String name;
    public String photoSrc;
    public String content;
    public int type;
}
