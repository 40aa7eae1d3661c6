/*
 * Formats elapsed time as relative labels from string resources, and millisecond or second counts
 * as zero-padded clock text. A click-rate check keeps its last timestamp in a static field.
 */
package com.cn.calralor.utils;

import android.content.Context;

import com.cn.calralor.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
	/**
	 * Parses strtime as yyyy-MM-dd HH:mm:ss and splits now minus that time into whole days,
	 * leftover hours and leftover minutes. Examples: 30 hours ago gives zuotian; 3 days gives 3
	 * plus tianqian; 11 hours ago on an earlier calendar day gives zuotian; 5 hours gives 5 plus
	 * xiaosq; under a minute, or a future time, gives gangg. An unparsable string returns empty.
	 */
	public static String jsTime(String strtime,Context context) {
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String ntime = "";
		Date endtime = new Date(System.currentTimeMillis());

		long nd = 1000 * 24 * 60 * 60;
		long nh = 1000 * 60 * 60;
		long nm = 1000 * 60;
		try {
			long time = sd.parse(strtime).getTime();
			long diff = endtime.getTime() - time;
			long day = diff / nd;
			long hour = diff % nd / nh;
			long min = diff % nd % nh / nm;
			if (day > 0 && day < 2) {
				ntime = UIUtils.getString(R.string.zuotian).toString();
			} else if (day > 1) {
				ntime = day + UIUtils.getString(R.string.tianqian).toString();
			} else {
				if (hour > 10 && !isToday(time)) {
					ntime = UIUtils.getString(R.string.zuotian).toString();
				} else if (hour > 0) {
					ntime = hour + UIUtils.getString(R.string.xiaosq).toString();
				} else {
					if (min <= 0) {
						ntime = UIUtils.getString(R.string.gangg).toString();
					} else {
						ntime = min + UIUtils.getString(R.string.fenzq).toString();
					}
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ntime;
	}

	/**
	 * Follows the same rules as the string version but takes epoch milliseconds; any exception
	 * yields an empty string.
	 */
	public static String jsTime(long addTime) {
		String ntime = "";
		long nd = 1000 * 24 * 60 * 60;
		long nh = 1000 * 60 * 60;
		long nm = 1000 * 60;
		try {
			long diff = System.currentTimeMillis() - addTime;
			long day = diff / nd;
			long hour = diff % nd / nh;
			long min = diff % nd % nh / nm;
			if (day > 0 && day < 2) {
				ntime = UIUtils.getString(R.string.zuotian);
			} else if (day > 1) {
				ntime = day + UIUtils.getString(R.string.tianqian);
			} else {
				if (hour > 10 && !isToday(addTime)) {
					ntime = UIUtils.getString(R.string.zuotian);
				} else if (hour > 0) {
					ntime = hour + UIUtils.getString(R.string.xiaosq);
				} else {
					if (min <= 0) {
						ntime = UIUtils.getString(R.string.gangg);
					} else {
						ntime = min + UIUtils.getString(R.string.fenzq);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ntime;
	}

	/**
	 * Compares the two times as strings after formatting both with DateUtil.PATTERN_YMD.
	 */
	private static boolean isToday(long time) {
		return DateUtil.format(time, DateUtil.PATTERN_YMD)
				.equals(DateUtil.format(System.currentTimeMillis(), DateUtil.PATTERN_YMD));
	}

	private static long lastClickTime;

	/**
	 * Returns true when called within 300 ms of the last recorded time, and does not update that
	 * time; otherwise it records now and returns false. Example: calls at 0, 200 and 400 ms return
	 * false, true, false, because 400 is measured from 0. A clock set back gives a negative
	 * interval, which counts as false.
	 */
	public static boolean isValidClick() {
		long currTime = System.currentTimeMillis();
		long timeInterval = currTime - lastClickTime;
		if (timeInterval >= 0 && timeInterval <= 300) {
			return true;
		} else {
			lastClickTime = currTime;
			return false;
		}
	}

	/**
	 * 获取秒和毫秒
	 */
	public static String getSecondAndMillisecond(long maxTime, long time) {
		// Example with maxTime 10000: time 5230 gives 05.23, and time 10040 gives 10.00 because
		// the cap replaces the hundredths with 00.
		StringBuilder stringBuilder = new StringBuilder();
		long seconds = time / 1000;
		long milliseconds = time % 1000 / 10;
		if (seconds < 10) {
			stringBuilder.append(0);
		}
		stringBuilder.append(seconds).append(".");
		if (seconds >= maxTime / 1000) {
			stringBuilder.append("00");// 超过最大时长显示00
		} else {
			if (milliseconds < 10) {
				stringBuilder.append(0);
			}
			stringBuilder.append(milliseconds);
		}
		return stringBuilder.toString();
	}

	/**
	 * Takes seconds: 3725 gives 01:02:05. Hours do not wrap at 24 and can grow past two digits.
	 */
	public static String getHMSTime(long second) {
		DecimalFormat format = new DecimalFormat("00");
		int hour = (int) second / 60 / 60;
		int minute = (int) second / 60 % 60;
		int seconds = (int) second % 60;
		return format.format(hour) + ":" + format.format(minute) + ":" + format.format(seconds);
	}

	/**
	 * Total hours, not wrapped at 24: 90000000 ms gives 25.
	 */
	public static String getHourTime(long millisecond) {
		DecimalFormat format = new DecimalFormat("00");
		long second = millisecond / 1000;
		return format.format(second / 60 / 60);
	}

	/**
	 * Minutes within the hour: 3725000 ms gives 02.
	 */
	public static String getMinuteTime(long millisecond) {
		DecimalFormat format = new DecimalFormat("00");
		long second = millisecond / 1000;
		return format.format(second / 60 % 60);
	}

	public static String getSecondTime(long millisecond) {
		DecimalFormat format = new DecimalFormat("00");
		long second = millisecond / 1000;
		return format.format(second % 60);
	}
}
