/*
 * Serializable jump entry used for home page banners, hot tags and bottom-list shield options.
 */
package com.cn.calralor.android.homepage.entity;

import java.io.Serializable;

public class HomeJumpBean implements Serializable{

    public int type;
    public int id;
    public String name;
    public String jbThumbnail;
    public String photoSrc;
    public String content;
}
