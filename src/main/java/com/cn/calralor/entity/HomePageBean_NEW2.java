package com.cn.calralor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 春游联赛首页
 *
 */
public class HomePageBean_NEW2 extends BaseEntity implements Serializable {
    public long updateTime;
    public int unReadMessageCount;
    public List<Topic> topicList;
    public List<HomeIndex> homeIndexList;
    public List<JumpBean> bottomList; //: 底部集合 List[]：bottomList
    public List<JumpBean> topList; //     : 顶部部集合 List[]：topList
    public List<Function> functionList; // 功能集合 受jumpBean 字段变化 List[]：functionList
    public List<Enjoy> enjoyList; //      : 推荐福利信息 List[]：enjoyList
    public List<HomeMerchant> homeMerchantList;
    public List<News> newsList;
    public List<Market> exploreList; //集市
    public int loginout; //0 正常 1 下线 (在其他地方登陆了)
    public String gameUrl; // 连线地址 String：gameUrl

    /**
     * The nested beans are non-static inner classes, so each one holds a reference to its outer
     * bean. Serializing a nested bean therefore serializes that outer HomePageBean_NEW2 as well.
     */
    public class JumpBean implements Serializable {
        public String name;//: 集会描述 String：name
        public String title;//: 名称 String： title
        public String photoSrc; //: 头像 String： photoSrc
        public int id; //: 主键id int： id
        public String content; //: 模块描述
        public int type; //: 跳转类型 0 资讯 1 h5 2 详情 Int: type
    }

    public class Function implements Serializable { //功能model
        public int id; //: 主键id int： id
        /**
         * Function and Market share the 0 to 6 jump codes, while JumpBean and News use only 0 to
         * 2.
         */
        public int type; //: 跳转类型 0 资讯 1 h5 2 详情  3 商城 4 达人 5 搜索商家 6 积分 Int: type
        public String touchPhotoSrc; //: 长按图片
        public String name;//: 集会描述 String：name
        public String photoSrc; //: 头像 String： photoSrc
    }

    public class Enjoy implements Serializable { //福利model
        public String headPic;//: 福利图片地址 String：headPic
        public float price;//: 价格 Float：price
        public String name;//: 福利名称 String：name
        public String rebate;//: 返利比 String：rebate
        public float originalPrice;//: 原价格 Float：originalPrice
        public int id; //: 福利id Integer：id
        /**
         * buyBeginTime and buyEndTime are remaining durations in milliseconds, not absolute times.
         * For example, a buyBeginTime of 60000 means the offer starts in one minute.
         */
        public long buyBeginTime; //: 离福利开始时间 Long：buyBeginTime 毫秒数
        public long buyEndTime;//: buyEndTime: 离福利结束时间 Long：buyEndTime毫秒数
        /**
         * Server clock at response time. Compare against it rather than the device clock.
         */
        public long currentTimeMillis;//: 当前服务器时间时间 Long：currentTimeMillis 毫秒数
        /**
         * Only positive (open) and negative (ended) values are described, so treat zero
         * explicitly.
         */
        public int leftCount;//: 福利剩余数量 Interger：leftCount 大于零显示已开启 小于零显示已结束
    }

    public class Market implements Serializable { //集市
        public int id;//: 用户id Interger： id
        public String name;//: 用户呢称 String： name
        public String photoSrc;//: 集市商品图片 String： photoSrc
        public String content;//: 发表内容 String： content (包含话题)
        public int type; //: 集市跳转类型 0 资讯 1 h5 2 详情  3 商城 4 达人 5 搜索商家 6 积分 Type: int;
    }

    public class HomeMerchant implements Serializable { //推荐商家
        public String photoSrc; //: 头像 String： photoSrc
        public int id; //: 主键id int： id
        public int channel;// 商家渠道（吃、喝、玩、乐）Int：channel
        public String subChannel; //: 商家子渠道（1 海外 2 国内）String：subChannel
        public String name; //: 商家名称 String：name
        public String title;
    }

    public class News implements Serializable { //资讯
        public String photoSrc; //: 头像 String： photoSrc
        public int id; //: 咨询id int：id
        public int type; //: 咨询类型 0 资讯 1 h5 2 商家详情 Int：type
        public String name;
        public String content;
    }

    public class Topic implements Serializable { //话题
        public String topicTitle;
        public int topicId;
    }
    /**
     * Flattens topic and enjoy fields into one row. The enjoy-prefixed fields mirror Enjoy.
     */
    public class HomeIndex implements Serializable { //首页列表
        public int id;
        public int topicId;
        public String enjoyHeadPic;
        public String enjoyName;
        public String topicTitle;
        public float enjoyPrice;//: 价格 Float：price
        public float enjoyOriginalPrice;//: 原价格 Float：enjoyOriginalPrice
        public int enjoyId;
    }
}
