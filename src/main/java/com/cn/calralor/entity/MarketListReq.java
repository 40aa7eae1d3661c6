package com.cn.calralor.entity;

/**
 * 集市列表
 *
 */
public class MarketListReq {
    public int pc; //: 查询条数 Integer：pc
    public int curPage; //: 第几页 Interger：curPage
    public int search;//: 澜湾/集市 (0,澜湾，1 搜索，2 集市 ) Interger：search
    /**
     * key only matters when search is 1; the other modes can leave it null.
     */
    public String key;//: 搜索关键字 当search =1 时起作用 String：key
    public int userId; //: 用户id Interger：userId
    public String os;//: 0 iphone 1 android String： os
}
