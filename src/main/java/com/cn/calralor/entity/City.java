/*
 * City entry with code, name, coordinates, visibility count, search number and head letter.
 */
package com.cn.calralor.entity;

/**
 * 业务：热门城市实体
 */

public class City {

    /**
     * A new City starts with id 1 and the name 北京市 until these fields are overwritten.
     */
    public City() {
        cityName="北京市";
        this.id = 1;
    }
    public String cityCode;

    public int id;
    public String cityName;
    /**
     * 纬度
     */
    public double latitude;
    /**
     * 经度
     */
    public double longitude;
    /**
     * 热门城市在显示的数量
     */
    public String clientVisiable;


    public String searchNum;

    public String headLetter;

}
