package com.cn.calralor.entity;

public class CompleteUserInfo {
    public int id;//: 用户主键 Integer：id
    public String name;//: 名字 String：name
    public int sex;// 0未知 1男 2 女Integer： sex
    public String cityName;//: 城市名称 String：cityName
    public int cityId;//: 城市id Integer： cityId
    public String headPic;//: 头像地址 String：headPic
    public String dogType;//: 品种 String：dogType
    public String dogBirth;//: 生日 String：dogBirth
    public String dogNike;//: 昵称 String：dogNike
    public String dogSex;//: 性别 性别 0:未知 1:男 2:女 String：dogSex

    /**
     * Defaults to "0" rather than null, so a value is sent even when no background was chosen.
     */
    public String bgPic = "0";
}
