/*
 * Serializable user record that keeps identity, profile, membership and counter data in public
 * fields, with one helper that turns the int id into a String.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class User implements Serializable {
    public int id;
    public String name;
    public String phone;
    public String headPic;
    public String bgPic;
    public int cityId;
    public String cityName;
    public String identityId;
    public int sex;
    public long birthday;
    public int userType;
    public int isMember;
    public int addressCount;
    public String integral;
    public String vipType;
    public String memberIcon;
    public String memberName;
    public String profession;
    public int level;
    public int followed;
    public int blacked;
    public int registerType;
    public String uuid;
    public int status;
    public int unReadMessageCount;
    /**
     * A String kept apart from the int userType above; neither value is derived from the other
     * here.
     */
    public String userType2;

    /**
     * Primitive long, so it is 0 when unset; petTimeTag below is a separate String.
     */
    public long petTime;
    public String vipTypeName;
    public String thirdUserName;
    public String thirdUserImage;
    public String petTimeTag;

    /**
     * Returns the decimal text of id through String.valueOf, so id 42 gives "42" and an unset id
     * gives "0".
     */
    public String strUserId() {
        return String.valueOf(id);
    }
}
