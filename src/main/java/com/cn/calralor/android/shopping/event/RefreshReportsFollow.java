/*
 * Event carrying a follow flag and a user id; DesignerReportsFragment copies the flag onto every
 * report by that user.
 */
package com.cn.calralor.android.shopping.event;

public class RefreshReportsFollow {

    public int followed;
    public int userId;

    public RefreshReportsFollow(int followed,int userId){
        this.followed = followed;
        this.userId = userId;
    }
}
