/*
 * Response with WalkUser and WalkMerchant lists, the same types UploadLocationRes uses, plus an
 * int heartbeat and an advertPic String.
 */
package com.cn.calralor.entity;

import java.util.List;

public class WalkUserListRes extends BaseEntity {

    public List<WalkUser> walkdogUserList;
    public List<WalkMerchant> walkdogMerchantList;
    public int heartbeat;
    public String advertPic;

}
