/*
 * Response holding a list of saved addresses. Each AddressDetail pairs province, city and area
 * codes with their names. It also carries the detail line, a combined address string, contact name
 * and phone, zip code, and a default flag in status.
 */
package com.cn.calralor.entity;

import java.util.List;

/**
 * 地址列表
 */

public class AddressDetailRes extends BaseEntity {
    public List<AddressDetail> addressList;

    /**
     * Declared as a non-static inner class, so every AddressDetail instance belongs to an
     * enclosing AddressDetailRes instance.
     */
    public class AddressDetail {
        public int id;
        public String code;
        /**
         * 用户名
         */
        public String name;
        /**
         * 邮编
         */
        public String zipCode;
        /**
         * 手机号
         */
        public String phone;
        /**
         * 省code
         */
        public String provinceCode;
        /**
         * 市code
         */
        public String cityCode;
        /**
         * 区 code
         */
        public String areaCode;
        /**
         * 详细地址
         */
        public String detail;
        /**
         * 地址信息
         */
        public String address;
        /**
         * 省份理名称
         */
        public String provinceName;
        /**
         * 城市名称
         */
        public String cityName;
        /**
         * 区域名称
         */
        public String areaName;
        /**
         * 是否为默认地址
         * 0否，1是>
         */
        public int status;
    }
}
