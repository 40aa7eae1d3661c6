/*
 * Response listing users, each with a name, a head picture and a list of Pet records.
 */
package com.cn.calralor.entity;

import java.util.List;

public class WalkUserDetailRes extends BaseEntity {

    public List<WalkUserDetail> userList;

    public class WalkUserDetail {

        public int id;
        public String userName;
        public String headPic;
        public List<Pet> petList;
    }
}
