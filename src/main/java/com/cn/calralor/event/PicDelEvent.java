/*
 * Event holder with one int field, delPosition, set by the sender after construction; it starts at
 * 0.
 */
package com.cn.calralor.event;

/**
 * 删除图片event
 */
public class PicDelEvent {
    public int delPosition;
}
