/*
 * Serializable answer record in which answer and hostId are nested User objects rather than ids,
 * alongside question, content, reply and flag strings.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class ExploreQuestionCommendModel implements Serializable {
	public String id;
	public String question;
	public User answer;
	public String content;
	public String comment;

	public String recontent;
	public String isProficient;
	public String addTime;
	public User hostId;
	public String vipType;


}
