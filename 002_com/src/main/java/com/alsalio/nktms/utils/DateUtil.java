/*
 * Formats and tests timestamps for display, mostly as Chinese-style strings, in the device's
 * default time zone except for the fixed GMT+08 helpers. Pattern strings are exposed as constants
 * for toTime, which applies them to one shared SimpleDateFormat; the Chinese and hour patterns are
 * also held as ready-made formatter instances. Today and yesterday checks go through Calendar on
 * millisecond inputs, while getCurrentTimestamp, getTodayTimestamp and getDeliveryTimeWithoutDay
 * work in seconds.
 */
package com.alsalio.nktms.utils;

import android.text.TextUtils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间通用类
 */
public final class DateUtil {

	private DateUtil(){}
	
	// 一分钟毫秒数
	public static final long MINUTE_MILLIS = 60000;
	// 小时毫秒数
	public static final long HOUR_MILLIS = MINUTE_MILLIS * 60;
	// 天毫秒数
	public static final long DAY_MILLIS = HOUR_MILLIS * 24;
	
	public static final String DATE_DEFAULT_FORMATE = "yyyyMMdd";
	public static final String DATE_MONTHANDYEAR_FORMATE = "yyyyMM";
	public static final String DATE_MONTHANDYEAR_FORMATE_CONTAINS = "yyyy年MM月";
	public static final String DATE_FORMATE_ALL = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_FORMATE_ALL_OTHER = "yyyy-MM-dd HH:mm";
	/**
	 * 2014.02
	 */
	public static final String DATE_FORMATE1 = "yyyy.MM";
	/**
	 * 2014年02月
	 */
	public static final String DATE_FORMATE2 = "yyyy年MM月";
	/**
	 * 2014.2.23
	 */
	public static final String DATE_FORMATE3 = "yyyy.M.d";
	/**
	 * 3/17 14:00
	 */
	public static final String DATE_FORMATE_M_D_HH_MM = "M/d HH:mm";
	/**
	 * 3/17
	 */
	public static final String DATE_FORMATE_M_D = "M/d";
	/**
	 * 2016年03月21日 13:51
	 */
	public static final String DATE_FORMAT_YEAR_MONTH_DATE_HOUR = "yyyy年MM月dd日 HH:mm";
	/**
	 * 2016-03-21
	 */
	public static final String DATE_FORMAT_YEAR_MONTH_DATE = "yyyy-MM-dd";

	public static final String DATE__MONTH_DATE ="MM-dd";
	/**
	 * 2016.03.21 13:51
	 */
	public static final String DATE_FORMATE_YY_MM_DD_HH_MM = "yyyy.MM.dd HH:mm";
	/**
	 * 00:00
	 */
	public static final String DATE_FORMATE_HOUR_MINUTE = "HH:mm";
	/**
	 * 6月21日00:00
	 */
	public static final String DATE_FORMAT_MONTH_DATE_HOUR = "M月d日HH:mm";
	/**
	 * 06-21 00:00
	 */
	public static final String DATE_MOHTH_DATE_HOUR = "MM-dd HH:mm";
	
	public static final SimpleDateFormat CHN_YYYY_MM_DD = new SimpleDateFormat(
			"yyyy年MM月dd日");

	public static final SimpleDateFormat CHN_YYYY_MM = new SimpleDateFormat(
			"yyyy年MM月");

	public static final SimpleDateFormat CHN_MM_DD = new SimpleDateFormat(
			"MM月dd日");
	
	public static final SimpleDateFormat CHN_MM = new SimpleDateFormat(
			"MM月");
	
	public static final SimpleDateFormat DATE_HH_00 = new SimpleDateFormat("HH:00");
	public static final SimpleDateFormat DATE_HH_MM = new SimpleDateFormat("HH:mm");
	

	/**
	 * Every toTime call re-applies its own pattern to this shared formatter, so it holds whichever
	 * pattern was used last.
	 */
	public static SimpleDateFormat dateFormate = new SimpleDateFormat();

	/**
	 * 返回系统当前时间的Timestamp时间戳
	 * 
	 * @return
	 */
	public static Number getCurrentTimestamp() {
		// Seconds, not milliseconds.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * 返回当日的时间戳
	 * 
	 * @return
	 */
	public static Number getTodayTimestamp() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date today = new Date();
		try {
			// Formatting to yyyy-MM-dd and parsing back drops the time of day, which gives local
			// midnight in seconds; 0 is returned if parsing fails.
			return format.parse(format.format(today)).getTime() / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static String toMDhhmmTime(String time)
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date tempDate;
		try {
			// 2016-03-21 13:51 becomes 3/21 13:51, and text that does not parse is returned
			// unchanged.
			tempDate = formatter.parse(time);
			formatter = new SimpleDateFormat("M/d HH:mm");
			return formatter.format(tempDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return time;
		}
	}

	/**
	 * 根据时间戳返回特定格式的时间串
	 * 
	 * @param mills
	 * @param format
	 * @return
	 */
	public static String toTime(long mills, String format) {
		return toTime(new Date(mills), format);
	}

	/**
	 * 根据日期返回特定格式的时间串
	 * 
	 * @param date
	 * @param format
	 * @return
	 */
	public static String toTime(Date date, String format) {
		// A null or empty format falls back to yyyyMMdd and a null date to now; a formatting error
		// yields an empty string.
		format = TextUtils.isEmpty(format) ? DATE_DEFAULT_FORMATE : format;
		dateFormate.applyPattern(format);
		date = date == null ? new Date() : date;
		try {
			return dateFormate.format(date);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 发布日期
	 * 
	 * @param timestamp
	 * @return
	 */
	public static StringBuilder formatPublishDate(long timestamp) {
		return formatPublishDate(timestamp, true);
	}
	/**
	 * 发布日期
	 * 2014年06月22日(<font color="blue">今天</font>)00:00
	 * @param timestamp
	 * @return
	 */
	public static StringBuilder formatPublishDate(long timestamp,boolean isShowNow) {
		Date date = new Date(timestamp);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timestamp);
		int year1 = cal.get(Calendar.YEAR);
		int day1 = cal.get(Calendar.DAY_OF_YEAR);
		cal.setTimeInMillis(System.currentTimeMillis());
		int day2 = cal.get(Calendar.DAY_OF_YEAR);
		// Today means the same calendar year and the same day of the year as now, in the default
		// time zone.
		boolean today = year1 == cal.get(Calendar.YEAR) && day1 == day2;
		StringBuilder sb = new StringBuilder(CHN_YYYY_MM_DD.format(date));
		// DATE_HH_00 keeps only the hour, followed by a literal :00, so 13:51 prints as 13:00.
		// Today gets the blue HTML marker when isShowNow is true and plain (今天) when it is false,
		// and any other day gets two spaces instead.
		sb.append(today ? (isShowNow ?"(<font color=\"blue\">今天</font>)" : "(今天)") : "  ").append(DATE_HH_00.format(date));
		return sb;
	}
	/**
	 * 发布日期
	 * 今天 00:00 或 06月22日 00:00
	 * @param timestamp
	 * @return
	 */
	public static String formatDateDetail(long timestamp) {
		Date date = new Date(timestamp);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timestamp);
		int year1 = cal.get(Calendar.YEAR);
		int day1 = cal.get(Calendar.DAY_OF_YEAR);
		cal.setTimeInMillis(System.currentTimeMillis());
		int day2 = cal.get(Calendar.DAY_OF_YEAR);
		StringBuilder sb = new StringBuilder();
		// At 13:51, today prints as 今天 13:00 and other days as the MM月dd日 month and day followed
		// by the hour.
		String day =  (year1 == cal.get(Calendar.YEAR) && day1 == day2) ?  "今天" : CHN_MM_DD.format(date);
		sb.append(day).append(" ").append(DATE_HH_00.format(date));
		return sb.toString();
	}
	/**
	 * 显示发布时间；
	 * @param timestamp
	 * @return 00:00
	 */
	public static String formatDateHHmm(long timestamp) {
		Date date = new Date(timestamp);
		return DATE_HH_00.format(date);
	}
	
	/**
	 * 格式化日期：06月20日
	 * @param timestamp
	 * @return
	 */
	public static String formatDateMM_dd(long timestamp) {
		Date date = new Date(timestamp);
		return CHN_MM_DD.format(date);
	}

	private static final String[] WEEKDAYS = { "周日", "周一", "周二", "周三", "周四",
			"周五", "周六" };

	public static String getWeekDay(Calendar cal) {
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array
		// starting at 周日.
		return WEEKDAYS[cal.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * 判断是否为今天
	 * @param timestamp
	 * @return
	 */
	public static boolean isToday(long timestamp) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timestamp);
		int year1 = cal.get(Calendar.YEAR);
		int day1 = cal.get(Calendar.DAY_OF_YEAR);
		cal.setTimeInMillis(System.currentTimeMillis());
		int day2 = cal.get(Calendar.DAY_OF_YEAR);
		return year1 == cal.get(Calendar.YEAR) && day1 == day2;
	}
	
	/**
	 * 是否早于昨天0点
	 * @param orderTime
	 * @return
	 */
	public static boolean isYestodayBefore(long orderTime) {
		Calendar cal = Calendar.getInstance();
		// Subtracting 24 hours lands on yesterday, and zeroing the hour, minute and second then
		// moves to its start.
		long last = System.currentTimeMillis() - DAY_MILLIS;
		cal.setTimeInMillis(last);
		// 昨天的0点
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		return orderTime < cal.getTimeInMillis();
	}

	public static boolean isYestodayAfter(long orderTime) {
		Calendar cal = Calendar.getInstance();
		long last = System.currentTimeMillis() - DAY_MILLIS;
		cal.setTimeInMillis(last);
		// 昨天的23:59:59
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		// True only for times later than yesterday at 23:59:59, which includes today and every
		// later day.
		return orderTime > cal.getTimeInMillis();
	}

	/**
	 * 
	 * 预定的发货时间，显示格式为：今天 19:00—20:00
	 * 
	 * @param timestamp
	 * @return
	 */
	public static String getDeliveryTimeWithoutDay(int timestamp) {

		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		// 今天的开始时间戳:今天的00:00:00
		int firstDayBeginTimestamp = (int) (c.getTimeInMillis() / 1000);

		// Day boundaries step forward from today's local midnight in 24-hour increments and are
		// kept in seconds to match the argument.
		c.setTimeInMillis(c.getTimeInMillis() + DAY_MILLIS);
		// 第二天第开始时间戳:第二天的00:00:00
		int secondayBeginTimestamp = (int) (c.getTimeInMillis() / 1000);

		c.setTimeInMillis(c.getTimeInMillis() + DAY_MILLIS);
		// 第三天第开始时间戳:第三天的00:00:00
		int thirdDayBeginTimestamp = (int) (c.getTimeInMillis() / 1000);
		/** 发货时间的毫秒数，timestamp是结束时间 */
		long orderDate = timestamp * 1000L;
		c.setTimeInMillis(orderDate);

		/** 发货时间的日期部分 */
		String date = toTime(orderDate, DATE__MONTH_DATE);
		/** 发货时间的时间部分 */
		String time = toTime(orderDate, DATE_FORMATE_HOUR_MINUTE);
		// Moving back one hour gives the window start. At hour 0, the lenient Calendar rolls back
		// to 23 on the previous day.
		c.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY) - 1);
		/** 发货时间的起始时间 */
		String beginTime = toTime(c.getTimeInMillis(),
				DATE_FORMATE_HOUR_MINUTE);

		// The comparisons use timestamp minus 1000 seconds, so a window ending exactly at
		// tomorrow's midnight counts as today and prints 今天 23:00—00:00. A window ending today at
		// 20:00 gives 今天 19:00—20:00, and windows outside today and tomorrow get an MM-dd prefix.
		if (timestamp - 1000 > firstDayBeginTimestamp
				&& timestamp - 1000 <= secondayBeginTimestamp) {
			return "今天 " + beginTime + "—" + time;
		} else if (timestamp - 1000 > secondayBeginTimestamp
				&& timestamp - 1000 <= thirdDayBeginTimestamp) {
			return "明天 " + beginTime + "—" + time;
		} else {
			return date + " " + beginTime + "—" + time;
		}
	}

	/**
	 * 前半月后半月时间格式
	 * 13年8月上半月
	 * 13年9月下半月
	 * @return
	 */
	public static String getDateStr(Timestamp ti) {

		Calendar c = Calendar.getInstance();

		c.setTime(ti);

		// Takes the last two digits of the four-digit year and an unpadded month. Day 16 of month
		// 8 gives 8月下半月, and day 15 gives 上半月.
		String year = String.valueOf(c.get(Calendar.YEAR)).substring(2, 4);

		String month = String.valueOf(c.get(Calendar.MONTH) + 1);

		String time = year + "年" + month + "月";

		if (c.get(Calendar.DAY_OF_MONTH) > 15) {

			time += "下半月";
		} else {

			time += "上半月";
		}

		return time;
	}

	/** 返回星期 */
	public static String getWeekOfDate(Date dt) {
		String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);

		// Sunday, with DAY_OF_WEEK 1, maps to index 0.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;

		return weekDays[w];
	}
	
	/**
	 * 按北京时间格式化指定时间
	 * @param timeMillis
	 * @param formate
	 * @return
	 */
	public static String getBJTimeZone(long timeMillis , String formate){
		SimpleDateFormat sdf = new SimpleDateFormat(formate, Locale.CHINA);
		// Uses a fixed GMT+08 offset whatever the device time zone, with Locale.CHINA for names in
		// the pattern.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
		Date date = new Date(timeMillis);
		return sdf.format(date);
	}
	/**
	 * 按北京时间格式化指定时间
	 * @param timeMillis
	 * @return
	 */
	public static String getBJTimeZone(long timeMillis ) {
		return getBJTimeZone(timeMillis,"yyyy-MM-dd HH:mm:ss");
	}
}
