/*
 * Event naming which list to refresh through refreshTab, normally one of the four negative
 * constants, with an optional item position; both fields start at -1 when no value is given.
 */
package com.cn.calralor.event;

public class RefreshCollectEvent {
    //店铺列表-key：-10
    //商品列表-key：-30
    //文章列表-key：-20
    //我的收藏-key：-40
    public final static int REFRESH_MERCHANT = -10;
    public final static int REFRESH_GOODS = -30;
    public final static int REFRESH_ARTICLE = -20;
    public final static int REFRESH_STORE = -40; 
    
	public int refreshTab = -1;
	/**
	 * Stays -1 when the one-argument constructor is used, so -1 means no position was given.
	 */
	public int position=-1;
	public RefreshCollectEvent(int refreshTab){
		this.refreshTab = refreshTab;
	}
	
	public RefreshCollectEvent(int refreshTab,int position){
		this.refreshTab = refreshTab;
		this.position = position;
	}
}
