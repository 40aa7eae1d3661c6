/*
 * Response with the blocked users list; each BlackUser holds an id, user id, nickname and avatar.
 */
package com.cn.calralor.entity;

import java.util.List;

public class BlackListRes extends BaseEntity {
    public List<BlackUser> blackList;

    public class BlackUser {
        public int id;
        public int userId;
        public String nickname;
        public String avatar;
    }
}
