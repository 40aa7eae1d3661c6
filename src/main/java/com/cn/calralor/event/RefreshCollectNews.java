/*
 * Event holder pairing a news id with an int collected value; the no-argument constructor leaves
 * both at 0.
 */
package com.cn.calralor.event;

public class RefreshCollectNews {
	public int newsId;
	public int collected;
	public RefreshCollectNews(){
	}
	public RefreshCollectNews(int newsId,int collected){
		this.newsId = newsId;
		this.collected = collected;
	}
}
