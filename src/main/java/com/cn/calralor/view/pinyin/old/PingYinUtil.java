package com.cn.calralor.view.pinyin.old;

/**
 * Pinyin of Chinese text for the older list screens; getPingYin is the one of
 * com.cn.calralor.view.pinyin.PingYinUtil.
 */
public class PingYinUtil extends com.cn.calralor.view.pinyin.PingYinUtil {

    private PingYinUtil() {
    }
}
