/*
 * Response listing CityStatus entries, each holding two integer codes, a download url and an
 * update time.
 */
package com.cn.calralor.entity;

import java.util.List;

/**
 * 获取分期商户与城市的对应关系
 */

public class CheckMerchantFilterResult extends BaseEntity {
    public List<CityStatus> cityStatusList;

    public class CityStatus{
        /**
         * 1-北京 2-西安
         */
        public int id;
        /**
         * 1-为分期商户列表（含支付宝商户）
         2-为支付宝商户列表
         */
        public int cityId;
        /**
         * 单一的支付宝商户保存在表中的url
         */
        public String downloadUrl;
        /**
         * Update time is kept as a raw long.
         */
        public long updateTime;
    }


}
