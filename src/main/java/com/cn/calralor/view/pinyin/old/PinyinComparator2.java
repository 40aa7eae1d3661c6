/*
 * Orders items by a pinyin string: it uses the stored pinYinName when it is non-empty and
 * otherwise computes one from name with PingYinUtil.getPingYin.
 */
package com.cn.calralor.view.pinyin.old;

import android.text.TextUtils;

import java.util.Comparator;

public class PinyinComparator2 implements Comparator<PinyinComparatorItem> {

    @Override
    public int compare(PinyinComparatorItem object1, PinyinComparatorItem object2) {
        String str1 = object1.pinYinName;
        if (TextUtils.isEmpty(str1)) {
            str1 = PingYinUtil.getPingYin(object1.name);
        }
        String str2 = object2.pinYinName;
        if (TextUtils.isEmpty(str2)) {
            str2 = PingYinUtil.getPingYin(object2.name);
        }
        // String.compareTo compares character codes, so case and punctuation affect the order.
        return str1.compareTo(str2);
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }
}
