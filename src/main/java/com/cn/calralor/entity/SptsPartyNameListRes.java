/*
 * Response that carries a list of sign-up entries, each pairing a user's id, name, head picture
 * and level with counts of people and dogs and a notice String.
 */
package com.cn.calralor.entity;

import java.util.List;

public class SptsPartyNameListRes extends BaseEntity{

    public List<NameOrder> orderList;

    public class NameOrder {

        public int id;
        public int userId;
        public int peopleCount;
        public int dogCount;
        public String userName;
        public String userHeadPic;
        public String notice;
        public int userLevel;
    }
}
