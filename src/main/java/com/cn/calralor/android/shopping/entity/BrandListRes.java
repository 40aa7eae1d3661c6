/*
 * Brand list response: the initial letters, plus the brands grouped under each letter.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

//品牌列表数据接口返回数据类别
public class BrandListRes extends BaseEntity {
    public List<String> headLetterList;//品牌首字母列表
    public List<BrandListItem> datalist;//按首字母分组的品牌列表

    /**
     * A non-static inner class, so each instance belongs to an enclosing BrandListRes.
     */
    public class BrandListItem {
        public String headLetter;//首字母
        public List<BrandItem> storeList;//品牌列表
    }
}
