/*
 * Serializable response with an int update field and lists of location entries, WalkMerchant
 * points and WalkUser entries. StopWalkDogRes extends this class, so any field change here also
 * reaches it.
 */
package com.cn.calralor.entity;

import java.io.Serializable;
import java.util.List;

public class UploadLocationRes extends BaseEntity implements Serializable{

    public int update;
    public List<UpLocationRes> walkdogList;
    public List<WalkMerchant> walkdogMerchantList;
    public List<WalkUser> walkdogUserList;

    public class UpLocationRes implements Serializable{

        public int id;
        public long addTime;
        public long updateTime;
    }

}
