/*
 * Orders items by pinyin text, using the stored pinYinName and computing it from the name only
 * when that field is empty. The comparison is plain case-sensitive String.compareTo.
 */
package com.cn.calralor.view.pinyin;

import android.text.TextUtils;

import java.util.Comparator;

public class PinyinComparator2 implements Comparator<PinyinComparatorItem> {
    @Override
    public int compare(PinyinComparatorItem lhs, PinyinComparatorItem rhs) {

        String lStr = lhs.pinYinName;
        if(TextUtils.isEmpty(lStr)){
            lStr = PingYinUtil.getPingYin(lhs.name);
        }
        String rStr = rhs.pinYinName;
        if(TextUtils.isEmpty(rStr)){
            rStr = PingYinUtil.getPingYin(rhs.name);
        }
        return lStr.compareTo(rStr);
    }

    @Override
    public boolean equals(Object object) {
        return super.equals(object);
    }
}
