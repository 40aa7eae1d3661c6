/*
 * Serializable holder for one switch record's strings: id, appkey, page, event name, collect flag,
 * button flag and creation value. The getters and setters only read and write the fields, with no
 * checks.
 */
package com.telravan.stats;

import java.io.Serializable;

/**
 *统计开关实体类
 *
 */
public class SwithFlagInfo implements Serializable {

	/**
	 * A fixed value keeps earlier serialized forms readable while the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	
	private String id;
	/**
	 * appkey number
	 */
	private String appkey;
	/**
	 * 所属页面
	 */
	private String belongPage;
	/**
	 * 事件名称
	 */
	private String eventName;
	/**
	 * 采集数据标识
	 */
	private String collectFlag;
	
	/**
	 * 按钮点击标识
	 */
	private String buttonFlag;
	
	private String createDt;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAppkey() {
		return appkey;
	}
	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}
	public String getBelongPage() {
		return belongPage;
	}
	public void setBelongPage(String belongPage) {
		this.belongPage = belongPage;
	}
	public String getEventName() {
		return eventName;
	}
	public void setEventName(String eventName) {
		this.eventName = eventName;
	}
	public String getCollectFlag() {
		return collectFlag;
	}
	public void setCollectFlag(String collectFlag) {
		this.collectFlag = collectFlag;
	}
	public String getButtonFlag() {
		return buttonFlag;
	}
	public void setButtonFlag(String buttonFlag) {
		this.buttonFlag = buttonFlag;
	}
	public String getCreateDt() {
		return createDt;
	}
	public void setCreateDt(String createDt) {
		this.createDt = createDt;
	}
}
