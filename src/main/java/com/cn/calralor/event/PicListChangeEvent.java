/*
 * Event holder with a list of strings and a boolean flag, both public fields set by the sender;
 * the list starts as null.
 */
package com.cn.calralor.event;

import java.util.ArrayList;

/**
 * 发布动态图片列表变更时发送新事件
 */
public class PicListChangeEvent {
    public ArrayList<String> dataList;
    public boolean isFromDynamicFragment;
}
