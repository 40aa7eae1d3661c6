package com.cn.calralor.entity;

import java.util.List;

/**
 * Enjoy detail response holding the enjoy info list, the comment count and the comment list. Each
 * EnjoyInfo combines the item's prices, stock, refund flag and media with its merchant's name,
 * address, phone and coordinates.
 */
public class EnjoyDetailModel extends BaseEntity {
    public List<EnjoyInfo> enjoyList;
    public int commentCount;
    public List<EnjoyComment> commentList;

    /**
     * Non-static inner class, so each EnjoyInfo belongs to an enclosing response.
     */
    public class EnjoyInfo {
        public List<String> introPhotos;
        /**
         * 1普通任务
         * 2配套体验
         */
        public int kind;
        public float originalPrice;
        public float price;
        public int id;
        public String name;
        /**
         * 0-不允许退款
         * 1-允许退款
         */
        public int refund;
        public String notice;
        public String detailUrl;
        public String refundMessage;
        public String title;
        /**
         * left and soldCount are separate ints, and neither is derived from the other here.
         */
        public int left;
        public String intro;
        public String thumbnail;
        public String topPhoto;
        public int soldCount;

        public int merchantId;
        public String merchantName;
        public String merchantAddress;
        public String merchantTel;
        public float merchantLatitude;
        public float merchantLongitude;

    }
}
