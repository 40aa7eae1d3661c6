/*
 * Holds one stored event: plain fields with getters and setters and no logic of their own. All
 * values except the timestamp are kept as strings, so number-like fields such as duration and
 * count need parsing before use.
 */
package com.telravan.stats;

/**
 * 一条事件记录，对应 event 表的一行。
 * tag 为事件 id，label 为事件标签，duration 为停留时长（毫秒，文本形式，"0" 表示尚未结束）。
 * tag、label 和 session_id 保存的是加密后的文本。
 */
public class Event {

	/**
	 * The row id, kept as text.
	 */
	private String id;
	private String tag;
	private String label;
	private String date;
	private String time;
	/**
	 * Milliseconds as text. A value of "0" means the event is still open.
	 */
	private String duration;
	/**
	 * The count, as text.
	 */
	private String count;
	private String session_id;
	private String pageName;
	/**
	 * A number, unlike the other fields. It records when the event started, so the duration can be
	 * worked out from it.
	 */
	private long timestamp;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getSession_id() {
		return session_id;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	/**
	 * 事件开始时的 System.currentTimeMillis()
	 */
	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
