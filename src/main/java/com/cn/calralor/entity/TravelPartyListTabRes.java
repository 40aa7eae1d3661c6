/*
 * Response model that carries the tab list, an id and a name per tab, for travel party listings.
 */
package com.cn.calralor.entity;

import java.util.List;

public class TravelPartyListTabRes extends BaseEntity {

    public List<TravelPartyListTab> tabList;

    public class TravelPartyListTab {
        public int id;
        public String name;
    }

}
