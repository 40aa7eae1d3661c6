/*
 * Nests its own Setting inner class with int voice and shark flags for comments and notices. This
 * is a separate type from the package-level Setting that SettingModel uses.
 */
package com.cn.calralor.entity;

public class SetUpResultBean extends BaseEntity {
	public class Setting {

		public String addTime;

		public int commentVoice;
		public int commentShark;
		public int govNotifyVoice;
		public int govNotifyShark;
		public int id;
		public int host;
	}

	public Setting setting;
}
