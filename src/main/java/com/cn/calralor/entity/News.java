/*
 * Serializable news item whose optional tagColor array getTagColor turns into an Android colour.
 */
package com.cn.calralor.entity;

import android.graphics.Color;

import com.cn.calralor.R;
import com.cn.calralor.utils.UIUtils;

import java.io.Serializable;
import java.util.List;

public class News implements Serializable {
	public String id;
	public String title;
	public String url;
	public long publishTime;
	public String briefIntro;
	public int hotNum;
	public String content;
	public String headPic;
	public int essence;
	public int type;
	public int collected;
	public long addTime;
	public int[] tagColor;
	public List<String> tag;
	
	public String vipType;
	public int agreeCount;
	public int agreed;
	public int commentCount;
	public int userId;
	public String userHeadPic;
	public String userName;
	public String tagString;
	
	
	/**
	 * Uses tagColor only at exactly three entries, packed as red, green and blue (each 0–255)
	 * under alpha 0xDE, so {255, 0, 0} gives 0xDEFF0000. If the array is null or has any other
	 * length, the method falls back to R.color.pink via UIUtils.getColor.
	 */
	public int getTagColor() {
		if(tagColor!=null&&tagColor.length==3){
			return Color.argb(0xDE, tagColor[0], tagColor[1], tagColor[2]);
		}
		return UIUtils.getColor(R.color.pink);
	}
}
