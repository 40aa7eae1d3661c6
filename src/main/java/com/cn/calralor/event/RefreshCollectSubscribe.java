/*
 * Event holder pairing a subscribe id with an int collected value; the no-argument constructor
 * leaves both at 0.
 */
package com.cn.calralor.event;

public class RefreshCollectSubscribe {
	public int subscribeId;
	public int collected;
	public RefreshCollectSubscribe(){
	}
	public RefreshCollectSubscribe(int subscribeId,int collected){
		this.subscribeId = subscribeId;
		this.collected = collected;
	}
}
