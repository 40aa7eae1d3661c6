package com.cn.calralor.entity;

/**
 * 编辑地址
 */

public class EditAddressReq  {

    /**
     * Has the same fields as AddressDetail, except that threeLevelAddress replaces address and
     * there are no names or code.
     */
    public int id;
    public int userId;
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
    public String threeLevelAddress;
    /**
     * 是否为默认地址
     * 0否，1是>
     */
    public int status;


}
