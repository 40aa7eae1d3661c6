/*
 * Wraps inner InVite items, and because InVite is a non-static inner class, serializing one also
 * writes its enclosing InviteResult.
 */
package com.cn.calralor.entity;

import java.io.Serializable;
import java.util.List;

public class InviteResult extends BaseEntity {
	public List<InVite>  inviteList;
	public class InVite implements Serializable{
		public String id;
		public String code;
		public String invitaCount;
	}
}
