/*
 * EventBus message that tells the travel list screens what to reload: everything, only released
 * notes, or only drafts.
 */
package com.cn.calralor.android.travelnotes.entity;

public class RefreshTravelsEvent {

    public static final int REFRESH_ALL = 0;
    public static final int REFRESH_RELEASE = 1;
    public static final int REFRESH_DRAFT = 2;
    public int refreshType;

    public RefreshTravelsEvent(int refreshType) {
        this.refreshType = refreshType;
    }
}
