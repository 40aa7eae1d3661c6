package com.cn.calralor.entity;

/**
 * 下载图片结果
 */

public class DownImageRes  {

    /**
     * 是否是新的本地文件
     */
    public boolean isNewFile ;

    /**
     * 本地路径
     */
    public String localImagePath;
    /**
     * 下载到本地图片名字
     */
    public String fileName;

}
