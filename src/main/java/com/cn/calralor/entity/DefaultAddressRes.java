/*
 * Response listing MyAddressItem entries in userAddressList.
 */
package com.cn.calralor.entity;

import java.util.List;

public class DefaultAddressRes extends BaseEntity {
    public List<MyAddressItem> userAddressList;
}
