/*
 * Process-wide mutable static state for the stats code. LocationInfo writes latitude and
 * longitude, which stay 0 until a fix arrives.
 */
package com.telravan.stats;

class StaticInfo {

	//定位信息

	public static double latitude = 0;

	public static double longitude = 0;

	//会话之间的间隔开关

	public static int INTERVAL_SECOND_SWITCH = 0;

	//登陆时间标志

	public static int LAUNCH_TIME_FLAG = 0;

	//仅作为第一次执行相关逻辑的标志

	public static boolean onceFlag = true;

	//接入类型

	public static String accessType = "-2";
	//进入后台时间(ms)
	public static long enterBackgroudPauseTime = 0;
	//回到前台时间(ms)
	public static long enterBackgroudResumeTime = 0;
}
