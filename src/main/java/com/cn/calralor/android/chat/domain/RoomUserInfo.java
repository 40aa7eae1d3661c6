/*
 * Plain holder for a room member's id, avatar and display name.
 */
package com.cn.calralor.android.chat.domain;

public class RoomUserInfo{

    public String id;
    public String headPic;
    public String name;
}
