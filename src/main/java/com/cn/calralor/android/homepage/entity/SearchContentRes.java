/*
 * Search result response whose tmpList holds SearchContentItem records of id, type, title, picture
 * and url.
 */
package com.cn.calralor.android.homepage.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

public class SearchContentRes extends BaseEntity {

    public List<SearchContentItem> tmpList;

    /**
     * Non-static inner class, so each instance is tied to an enclosing SearchContentRes.
     */
    public class SearchContentItem{
        public String id;// : "9", //id
        public int type;// : "0", //类型
        public String title;// : "", //标题
        public String headPic;// : "", //头像
        public String url;// : "", //跳转链接(type =4（内部跳转） 时 才需要使用跳转链接)
    }
}
