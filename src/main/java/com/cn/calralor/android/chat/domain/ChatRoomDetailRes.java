/*
 * Response body for a chat room detail request: room id, name, announcement, member count text,
 * ownership flag, owner, members and recommended rooms.
 */
package com.cn.calralor.android.chat.domain;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

public class ChatRoomDetailRes extends BaseEntity {

    public String      roomId;
    public String      name;
    public String      announcement;
    public String      count;
    /**
     * Equals 1 when the current user owns the room, which is the only value ChatRoomDetailActivity
     * treats as owner.
     */
    public int         isOwner;
    public RoomUserInfo        owner;
    public List<RoomUserInfo>  memberList;
    public List<RoomItemInfo> recommendList;


    public class RoomItemInfo {

        public String roomId;
        public String name;
        public String headPic;
    }

}
