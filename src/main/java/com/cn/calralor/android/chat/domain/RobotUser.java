/*
 * Chat user whose name is lower-cased before it reaches the EaseUser constructor.
 */
package com.cn.calralor.android.chat.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {

    public RobotUser(String userName) {
        super(userName.toLowerCase());

    }

}
