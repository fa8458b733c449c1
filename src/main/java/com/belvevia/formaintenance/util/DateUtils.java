/*
 * Static helpers that parse, format and shift dates with SimpleDateFormat and Calendar in the
 * device's default time zone, and render relative labels in Chinese. Most methods build their own
 * formatter on each call, while getNow and the getAfter methods use the shared public formatter.
 * Parse failures are caught and become an empty string, null, 0 or the unchanged input, depending
 * on the method, so callers must check the results rather than expect exceptions.
 */
package com.belvevia.formaintenance.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateUtils {
	/**
	 * These formatters are shared instances, and SimpleDateFormat is not synchronized, so they
	 * must not be used from several threads at once.
	 */
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy-MM-dd");
	public static final String DATE_FORMAT = "dd.MM.yyyy";
	public static final String DATE_FORMAT_1 = "MM/dd/yyyy";
	public static final String DATE_FORMAT_2 = "yyyy-MM-dd";
	public static final String DATE_FORMAT_3 = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_FORMAT_4 = "HH:mm";
	public static SimpleDateFormat fullDate = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	public static SimpleDateFormat SDF_MINUTE = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public static String getWeek(String date) {
		String Week = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();

		try {
			c.setTime(sdf.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
			return Week;
		}

		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so exactly one branch appends a
		// character; an unparseable date returns the empty string instead.
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			Week += "日";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			Week += "一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			Week += "二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			Week += "三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			Week += "四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			Week += "五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			Week += "六";
		}
		return Week;
	}

	public static String getNow() {
		return sdf_date.format(new Date());
	}

	public static long getCurrentTimeMillis(){
		return System.currentTimeMillis();
	}

	//获取当前系统时间
	public static String getCurrentDate(String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);// 设置时间格式
		Calendar calendar = Calendar.getInstance();
		String currentDate = formatter.format(calendar.getTime()); // 当期日期
		return currentDate;
	}

	/**
	 * 根据毫秒数按指定格式得到时间字符串
	 * @param time 毫秒
	 */
	public static String getCurrentDate(String format,long time) {
		Date date = new Date(time);
		SimpleDateFormat formatter = new SimpleDateFormat(format);// 设置时间格式
		String currentDate = formatter.format(date); // 当期日期
		return currentDate;
	}


	public static String getAfterDate(int days) {
		Calendar now = Calendar.getInstance();
		now.add(Calendar.DATE, days);
		return sdf_date.format(now.getTime());
	}

    public static String getAfterYear(int year) {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.YEAR, year);
        return sdf_date.format(now.getTime());
    }

	/**
	 * A null offset returns null; Calendar.add clamps the day, so day 31 plus one month lands on
	 * the last day of a shorter month.
	 */
	public static String getAfterMonth(Integer afterMonths) {
		if (afterMonths == null) {
			return null;
		}
		Calendar now = Calendar.getInstance();
		now.add(Calendar.MONTH, afterMonths);
		Date time = now.getTime();
		return sdf_date.format(time);
	}

	/**
	 * Returns null when dateStr does not match the pattern.
	 */
	public static Date stringToDate(String dateStr,String pattern) {

		SimpleDateFormat sf = new SimpleDateFormat(pattern);
		Date date=null;
		try {
			date = sf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/***
	 * 得到当前日期天时分秒...时间点,根据需求返回天的时间
	 * @param hour   时
	 * @param minutes   分
	 * @param sec       秒
	 * @param toNextDay 天
	 * @param milliseconds 毫秒
	 */
	public static Long getNeedTime(int hour, int minutes, int sec, int toNextDay, int... milliseconds) {
		// Milliseconds are applied only when exactly one extra value is passed; otherwise the
		// current millisecond field stays, e.g. getNeedTime(0, 0, 0, 1) gives tomorrow at 00:00:00
		// plus the present millisecond.
		int el = 1;
		Calendar ca = Calendar.getInstance();
		if (toNextDay != 0) {
			ca.add(Calendar.DATE, toNextDay);
		}
		ca.set(Calendar.HOUR_OF_DAY, hour);
		ca.set(Calendar.MINUTE, minutes);
		ca.set(Calendar.SECOND, sec);
		if (milliseconds.length == el) {
			ca.set(Calendar.MILLISECOND, milliseconds[0]);
		}
		Date time = ca.getTime();
		return time.getTime();
	}

	/**
	 * Adds a fixed number of milliseconds, not calendar units, so a day is always 86,400,000 ms
	 * even across a daylight-saving change; a null date returns null.
	 */
	public static Date timeAdd(Date date, long timeLength, TimeUnit timeUnit) {
		if (date == null) {
			return null;
		}
		long timeLengthL = timeUnit.toMillis(timeLength);
		long timeNew = date.getTime() + timeLengthL;
		return new Date(timeNew);
	}

	public static Date timeAddByDays(Date date, int days) {
		return timeAdd(date, days, TimeUnit.DAYS);
	}

	public static Date timeSubtract(Date date, long timeLength, TimeUnit timeUnit) {
		if (date == null) {
			return null;
		}
		long timeLengthL = timeUnit.toMillis(timeLength);
		long timeNew = date.getTime() - timeLengthL;
		return new Date(timeNew);
	}

	public static Date timeSubtractByDays(Date date, int days) {
		return timeSubtract(date, days, TimeUnit.DAYS);
	}

	/**
	 * 获得时间当天开始 00:00
	 */
	public static Date getCurrentDateOfStart() {

		Calendar cd = Calendar.getInstance();
		cd.set(Calendar.HOUR_OF_DAY, 00);
		cd.set(Calendar.MINUTE, 00);
		cd.set(Calendar.SECOND, 00);
		cd.set(Calendar.MILLISECOND, 0);
		return cd.getTime();
	}

	/**
	 * 获取当前日期前一天
	 */
	public static Date getPrevDate() {
		Calendar beforeTime = Calendar.getInstance();
		beforeTime.add(Calendar.DATE, -1);// 日期减1
		return beforeTime.getTime();
	}

	/**
	 * The input is in milliseconds and the result is floored: 5,400,000 gives 90 minutes, reported
	 * as "1 小时", while values under one hour give minutes; a null argument throws
	 * NullPointerException on unboxing.
	 */
	public static String timestampToMinOrHour(Long second) {
		String result = null;
		Long minute = (second / 1000) / 60;
		if (minute < 60) {
			result = minute + " 分钟";
		} else {
			result = (minute / 60) + " 小时";
		}
		return result;
	}

	public static Date getCurrentTimeToStart() {
		Date dNow = new Date(); //当前时间
		Calendar calendar = Calendar.getInstance(); //得到日历
		calendar.setTime(dNow);//把当前时间赋给日历
		calendar.set(Calendar.HOUR_OF_DAY, 0);  //设置为起始时间
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * Picks a label by elapsed time. Up to 24 hours gives minutes or hours ago, e.g. 180 minutes
	 * gives "3小时前", and one minute or less, including future times, gives "刚刚". Fixed labels cover
	 * 1 to 4 days, and anything older gets a yyyy/MM/dd date. Branch order settles the shared
	 * boundaries, so exactly 24 hours reports hours and exactly 48 hours reports one day.
	 */
	public static String dateformatTime(long time) {
		Date date = new Date(time);
		if (isOneday(time)) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
			int minutesAgo = minutesAgo(time);
			if (minutesAgo < 60) {

				if (minutesAgo <= 1) {
					return "刚刚";
				}
				return minutesAgo + "分钟前";
			} else {
				return minutesAgo / 60 + "小时前";
			}
		} else if (isYestYesterday(time)) {
			return "1天前 ";
		}else if (isAfterYestYesterday(time)) {
			return "2天前";
		}else if (isAfterThreeday(time)) {
			return "3天前";
		}else if (isAfterFourday(time)) {
			return "4天前";
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
		return simpleDateFormat.format(date);
	}

	private static int minutesAgo(long time) {
		// 间隔毫秒数
		long between = System.currentTimeMillis() - time;
		// Integer division floors, so 119 seconds counts as 1 minute.
		return (int) (between / (60 * 1000));
	}

	/**
	 * Uses the deprecated year, month and day-of-month getters in the default time zone.
	 */
	private static boolean isToday(Date date) {
		Date now = new Date();
		return date.getYear() == now.getYear() && date.getMonth() == now.getMonth()
				&& date.getDate() == now.getDate();
	}
	private static boolean isYestYesterday(Date date) {
		Date now = new Date();
		return date.getYear() == now.getYear() && date.getMonth() == now.getMonth()
				&& date.getDate()+1 == now.getDate();
	}
	private static boolean isAfterYestYesterday(Date date) {
		Date now = new Date();
		return date.getYear() == now.getYear() && date.getMonth() == now.getMonth()
				&& date.getDate()+2 == now.getDate();
	}
	private static boolean isAfterThreeday(Date date) {
		Date now = new Date();
		return date.getYear() == now.getYear() && date.getMonth() == now.getMonth()
				&& date.getDate()+3 == now.getDate();
	}
	private static boolean isAfterFourday(Date date) {
		Date now = new Date();
		return date.getYear() == now.getYear() && date.getMonth() == now.getMonth()
				&& date.getDate()+4 == now.getDate();
	}

	private static boolean isThisYear(Date date) {
		Date now = new Date();
		return date.getYear() == now.getYear();
	}
	/**
	 * Compares against the calendar date one day after now, so it also holds across month and year
	 * ends.
	 */
	private static boolean isTomorrow(Date date) {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		Date now = tomorrow.getTime();
		return date.getYear() == now.getYear() && date.getMonth() == now.getMonth()
				&& date.getDate() == now.getDate();
	}
	private static boolean isOneday(long time) {
		// 间隔毫秒数
		long between = System.currentTimeMillis() - time;
		// The bound is inclusive: a time exactly 24 hours old still counts as within one day.
		return between <= 24 * 60 * 60 * 1000;
	}
	private static boolean isYestYesterday(long time) {
		// 间隔毫秒数
		long between = System.currentTimeMillis() - time;
		return between>=24 * 60 * 60 * 1000&&between <= 2*24 * 60 * 60 * 1000;
	}
	private static boolean isAfterYestYesterday(long time) {
		// 间隔毫秒数
		long between = System.currentTimeMillis() - time;
		return between>=2*24 * 60 * 60 * 1000&&between <= 3*24 * 60 * 60 * 1000;
	}
	private static boolean isAfterThreeday(long time) {
		// 间隔毫秒数
		long between = System.currentTimeMillis() - time;
		return between>=3*24 * 60 * 60 * 1000&&between <= 4*24 * 60 * 60 * 1000;
	}
	private static boolean isAfterFourday(long time) {
		// 间隔毫秒数
		long between = System.currentTimeMillis() - time;
		return between>=4*24 * 60 * 60 * 1000&&between <= 5*24 * 60 * 60 * 1000;
	}

	/**
	 * Parsing reads only the leading yyyy-MM-dd and ignores the rest. For today or tomorrow, the
	 * text after the first space is appended to the label, e.g. a date, a space and 09:30 today
	 * gives "今天09:30". Input without a space on those days, or unparseable input, returns null,
	 * and other dates return the input as is.
	 */
	public static String formatOrderAppointTime(String input) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date formatDate = simpleDateFormat.parse(input);
			if (isToday(formatDate)) {
				String[] split = input.split(" ");
				return "今天" + split[1];
			}
			if (isTomorrow(formatDate)) {
				String[] split = input.split(" ");
				return "明天" + split[1];
			}
			return input;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String formateDate(Date date) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return simpleDateFormat.format(date);
	}

	/**
	 * Returns -1, 0 or 1 by day; when either side fails to parse the result is also 0, so a
	 * failure looks like equality.
	 */
	public static int compare(String leftDate, String rightDate) {
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date date1 = simpleDateFormat.parse(leftDate);
			Date date2 = simpleDateFormat.parse(rightDate);
			if (date1.before(date2)) {
				return -1;
			}
			if (date1.after(date2)) {
				return 1;
			}
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}

	}

	/**
	 * Returns the parsed day at midnight, or null on a parse failure.
	 */
	public static Calendar formateStringToCalendar(String format) {
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date date = simpleDateFormat.parse(format);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			return calendar;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Converts yyyy-MM-dd to yyyy.MM.dd; unparseable input is returned unchanged.
	 */
	public static String formatTurnOverSearchTime(String dateBefore) {
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date formatDate = simpleDateFormat.parse(dateBefore);
			simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
			return simpleDateFormat.format(formatDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateBefore;
	}
}
