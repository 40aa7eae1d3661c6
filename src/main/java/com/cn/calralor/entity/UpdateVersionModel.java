/*
 * Wraps one UpdateVersion inner object with its os, version, display text, update content, url and
 * time, all kept as strings.
 */
package com.cn.calralor.entity;

public class UpdateVersionModel extends BaseEntity {
	public class UpdateVersion {
		public String id;
		public String os;
		public String version;
		public String versionDisplay;
		public String updateContent;
		public String updateUrl;
		public String updateTime;
	}

	public UpdateVersion updateVersion;
}
