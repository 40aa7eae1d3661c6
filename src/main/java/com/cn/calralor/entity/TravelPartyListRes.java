/*
 * Response model that holds the list of travel party items; TravelPartyItem is a non-static inner
 * class, so creating one needs an outer instance.
 */
package com.cn.calralor.entity;

import java.util.List;

public class TravelPartyListRes extends BaseEntity {
    public List<TravelPartyItem> juhuiList;

    public class TravelPartyItem {
        public int activityStatus;
        public String address;
        public String headPic;
        public int id;
        public String name;
        public List<String> tag;
        public String timeTag;
    }
}
