/*
 * Formats a creation time relative to the current clock and returns the input text unchanged when
 * it cannot be parsed.
 */
package com.daldator.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * How long ago a "yyyy-MM-dd HH:mm:ss" time was: 刚刚, n分钟前, n小时前, n天前 within a month, else
 * its date.
 */
public class UpTime {
	public String getUpTime(String createTime) {
		Date time;
		try {
			time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(createTime);
		} catch (ParseException e) {
			return createTime;
		}
		// Whole minutes, truncated. Example: 90 minutes gives 1小时前 and 47 hours (2820 minutes)
		// gives 1天前. A time in the future gives a negative count, which is below 1, so it shows
		// 刚刚.
		long minutes = (System.currentTimeMillis() - time.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 30 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return createTime.substring(0, 10);
	}
}
