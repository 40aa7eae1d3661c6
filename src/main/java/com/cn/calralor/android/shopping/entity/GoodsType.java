/*
 * One top-level category with its subcategories and a local selection flag.
 */
package com.cn.calralor.android.shopping.entity;

import java.util.List;

//根据返回json中type标签的list
public class GoodsType {
    public int id;
    public String name;//分类名称
    public String headPic;
    public List<GoodsSubType> subList;
    public boolean isSelected;
}
