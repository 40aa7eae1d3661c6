/*
 * Response body holding an ownership flag and a member list, on top of BaseEntity.
 */
package com.cn.calralor.android.chat.ui;

import com.cn.calralor.android.chat.domain.RoomUserInfo;
import com.cn.calralor.entity.BaseEntity;

import java.util.List;

public class AddChatRoomRes extends BaseEntity {

    public int                isOwner;

    public List<RoomUserInfo> memberList;

}
