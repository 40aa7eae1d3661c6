/*
 * One calendar group: a title, its child entries and whether they are shown.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.android.homepage.entity.HomeCalendar;

import java.util.List;

//用户日历分组item，组标题下包含该组的日历列表
public class UserCalendarsGroupItem {
    public String groupTitle;
    public List<HomeCalendar> childItems;
    public boolean isShowChildItems;

    /**
     * Sets only the title; childItems stays null and isShowChildItems false until set.
     */
    public UserCalendarsGroupItem(String groupTitle) {
        this.groupTitle = groupTitle;
    }
}
