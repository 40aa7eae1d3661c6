/*
 * Event holder with a single int position, set by its constructor.
 */
package com.cn.calralor.event;

/**
 * 删除事件，携带被删除项的位置
 */
public class TravelPartyOnDeleteEvent {
    public int position;

    public TravelPartyOnDeleteEvent(int position){
        this.position = position;
    }
}
