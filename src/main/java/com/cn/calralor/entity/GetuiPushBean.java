/*
 * Serializable push payload made of an int type code and a content string.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class GetuiPushBean implements Serializable {
    public int type; // 消息类型（1：颜值探佳点赞；2：颜值探佳回答；3：狗狗问答点赞；4：狗狗问答回答；5：狗人有约发布；6：好友点赞；7：别人关注您）
    public String content; // 标题（1：颜值探佳名称；3,4：狗狗话题内容；5：狗人有约标题）
}
