/*
 * User entry that extends BaseEntity, so each entry also carries the response status fields.
 */
package com.cn.calralor.entity;

public class ChatMessageUser extends BaseEntity {
    public String userId;
    public String nickname;
    public String avatar;
    public String id;
}
