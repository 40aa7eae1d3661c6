/*
 * Serializable record nesting a User plus help type, question and answer counts, timestamps,
 * notice, intro and availability. Every scalar is kept as a string, so callers must parse numbers
 * and times themselves.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class ExplorProficient implements Serializable {

	public String id;

	public User user;

	public String helpType;
	public String proficient;
	public String questionCount;
	public String unAnswerCount;
	public String notice;
	public String lastEnterTime;
	public String answerCount;
	public String lastAnswerTime;
	public String intro;
	public String hotNum;
	public String addTime;
	public String updateTime;
	public String isAvailable;
}
