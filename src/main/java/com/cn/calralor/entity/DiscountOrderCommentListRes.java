/*
 * Response listing discount order comments under the field commantList.
 */
package com.cn.calralor.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 特惠订单评论列表
 */

public class DiscountOrderCommentListRes extends BaseEntity {
    public List<DiscountOrderComment> commantList;

    /**
     * Non-static inner class. Each comment carries a float rating, the user level and the photo
     * urls.
     */
    public class DiscountOrderComment{
        public String content;
        public long addTime;
        public int id;
        public int userId;
        public String userName;
        public String userHeadPic;
        public float rating;
        public int subjectId;
        public int userLevel;
        public ArrayList<String> commentPhotos;
    }
}
