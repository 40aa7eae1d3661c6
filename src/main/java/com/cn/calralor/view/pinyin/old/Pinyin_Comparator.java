package com.cn.calralor.view.pinyin.old;

/**
 * The pinyin order of the older list screens; it works as
 * com.cn.calralor.view.pinyin.Pinyin_Comparator.
 */
public class Pinyin_Comparator extends com.cn.calralor.view.pinyin.Pinyin_Comparator {
}
