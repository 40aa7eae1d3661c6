package com.cn.calralor.view.pinyin;

import java.util.Comparator;

/**
 * Orders names alphabetically by their pinyin (e.g. 北京 before 上海), as the side bar index
 * expects.
 */
public class Pinyin_Comparator implements Comparator<String> {

    @Override
    public int compare(String lhs, String rhs) {
        return PingYinUtil.getPingYin(lhs).compareTo(PingYinUtil.getPingYin(rhs));
    }
}
