/*
 * Entity with an icon, a name and an integer isActive value.
 */
package com.cn.calralor.android.me.entity;

import com.cn.calralor.entity.BaseEntity;

public class MyPrivilegeItem extends BaseEntity {
    public String icon;
    public int isActive;
    public String name;

}
