package com.cn.calralor.android.homepage.entity;

import com.cn.calralor.entity.BaseEntity;

/**
 * 日历详情
 */
public class CalendarDetailRes extends BaseEntity{
    public CalendarDetail calendar;//日历

    /**
     * Holds the same fields as HomeCalendar plus petWord, petHeadPic and shareUrl. aqi, dqi and
     * templateId are ints, so they stay 0 until set.
     */
    public class CalendarDetail {
        public String id;// : "100395660", //唯一ID
        public String day;// : "29", //日
        public String month;// : "07", //月
        public String year;// : "2016", //年
        public String week;// : "星期五", //日历上面对应的农历日子
        public String lunar;// : "初八", //农历
        public String solarTerms;// : "大暑", //节气
        public String weather;// : "霾", //当前天气
        public String temp;// : "30℃", //温度
        public int aqi;// : "42", //空气质量
        public int dqi;// : "103", //紫外线
        public String dquality;// : "不适宜外出", //空气质量区域
        public String quality;// : "良好", //当天空气质量
        public String windDirection;// : "东南风", //风向
        public String windStrength;// : "4", //风级
        public int templateId;
        public String calendarText;//"calendarText": "空调和衣服，什么时候都不能少，尤其是对怕冷的你。",
        public String petWord;//随机宠物语句
        public String calendarPic;//话语背景图片
        public String petHeadPic;//宠物头像
        public String userText;// 用户宠物语录
        public String shareUrl;// 分享链接
    }
}
