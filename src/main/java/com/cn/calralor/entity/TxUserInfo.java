/*
 * Profile record with an int result code in ret, a msg String, an int is_lost, location and gender
 * Strings, and five figureurl String fields.
 */
package com.cn.calralor.entity;

public class TxUserInfo {
    public int ret;
    public String msg;
    public int is_lost;
    public String nickname;
    public String gender;
    public String province;
    public String city;
    public String figureurl_1;
    public String figureurl_2;
    public String figureurl_qq_1;
    public String figureurl_qq_2;
    public String figureurl;
}
