/*
 * Designer story response: a list of DesignerStory entries, each with profile, text, footer image,
 * favourite state and gallery pictures.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

//商家设计师故事数据接口返回数据
public class DesignerStoryRes extends BaseEntity {
    public List<DesignerStory> storeList;

    /**
     * A non-static inner class, so each instance needs an enclosing DesignerStoryRes.
     */
    public class DesignerStory {
        public String id;//id
        public String name;//姓名
        public String headPic;//头像
        public String title;//标题
        public String intro;//描述
        public String codeName;//底部描述
        public String codePic;//底部图片
        public int collected;//是否收藏
        public int collectCount;//收藏数量
        public List<String> showPics;//设计故事图片列表
    }
}
