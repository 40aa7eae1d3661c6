/*
 * Response carrying one LoginCheck object with the version code, name, os and link fields.
 */
package com.cn.calralor.entity;

/**
 * 检测客户端版本类
 */
public class CheckVersionlRes extends BaseEntity {
    /**
     * 客户端版本对象
     */
    public LoginCheck loginCheck;


    /**
     * Non-static inner class, so its instances belong to an enclosing response. os starts at 2 and
     * keeps that value unless it is assigned.
     */
    public class LoginCheck  {
        public int id;
        /**
         * 版本code
         */
        public String loginCode;
        /**
         * 版本codeValue
         */
        public String loginCodeDis;
        /**
         * 版本名称
         */
        public String loginMessage;
        /**
         * 操作系统<br>
         * 1、android<br>
         * 2、ios
         */
        public int os=2;
        /**
         * 其他链接
         */
        public String otherUrl;
        /**
         * checkLogin and loginTime have no documented meaning and are stored exactly as received.
         */
        public int checkLogin;
        public long loginTime;
    }
}
