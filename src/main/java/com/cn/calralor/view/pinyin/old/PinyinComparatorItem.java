/*
 * Data holder for one list entry: display name, optional precomputed pinyin used for sorting,
 * group title used for headers, id and imageUrl. The two-argument constructor leaves id at 0 and
 * title null.
 */
package com.cn.calralor.view.pinyin.old;

public class PinyinComparatorItem {
    public int id;//可以传入id
    public String name;
    public String pinYinName;
    public String title;//分类
    public String imageUrl;

    public PinyinComparatorItem(int id, String name, String title, String pinYinName) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.pinYinName = pinYinName;
    }

    public PinyinComparatorItem(String name, String pinYinName) {
        this.name = name;
        this.pinYinName = pinYinName;

    }
}
