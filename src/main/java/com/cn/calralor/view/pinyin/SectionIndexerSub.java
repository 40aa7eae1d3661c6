package com.cn.calralor.view.pinyin;

import android.widget.SectionIndexer;

/**
 * 索引控件所用到的接口
 * 
 */
public interface SectionIndexerSub extends SectionIndexer,IOnSelectItem{

}
