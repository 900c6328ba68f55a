/*
 * Formats, parses and shifts dates with SimpleDateFormat and Calendar, building a new formatter on
 * every call. Results are strings in a caller-given pattern, year-month-day arrays or epoch
 * milliseconds. Parse failures turn into a fallback value (today, 1, 0 or an error string) instead
 * of an exception. getNow supplies the timestamps that MyLog writes.
 */
package com.lansanix.common.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil
{
    public static int[] getYearMonthDay(String theDayStr, String formatStr)
    {
        // Index 0 holds the year, 1 the zero-based Calendar month and 2 the day of month, so a
        // June date gives 5 at index 1.
        int[] temp = new int[3];
        try
        {
            if (theDayStr == null || theDayStr.equals(""))
            {
                // An empty input is replaced by getNow's "yyyy-MM-dd HH:mm:ss" text; a shorter
                // pattern such as "yyyy-MM-dd" still parses its leading part.
                theDayStr = getNow();
            }
            SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(formatter.parse(theDayStr));
            temp[0] = calendar.get(Calendar.YEAR);
            temp[1] = calendar.get(Calendar.MONTH);
            temp[2] = calendar.get(Calendar.DATE);
        }
        catch (Exception e)
        {
            // Any parse failure falls back to today's date.
            Calendar calendar = Calendar.getInstance();
            temp[0] = calendar.get(Calendar.YEAR);
            temp[1] = calendar.get(Calendar.MONTH);
            temp[2] = calendar.get(Calendar.DATE);
        }
        return temp;
    }

    /**
     * 获取给定日期的格式化字符串
     * 
     * @return
     */
    public static String getDateStr(int year, int monthOfYear, int dayOfMonth, String formatStr)
    {
        try
        {
            Calendar calendar = Calendar.getInstance();
            // monthOfYear is zero-based, and the hour, minute and second stay those of the current
            // time.
            calendar.set(year, monthOfYear, dayOfMonth);
            return new SimpleDateFormat(formatStr, Locale.CHINA).format(calendar.getTime());
        }
        catch (Exception e)
        {
            // Errors come back as text, so the result need not match formatStr.
            return "错误" + e.getMessage();
        }
    }

    public static int compareDate(String format, String mDate, String strAnotherDate)
    {
        // Equal strings, two nulls included, give 0 without parsing.
        if (TextUtils.equals(mDate, strAnotherDate))
        {
            return 0;
        }

        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
        try
        {
            // Gives -1, 0 or 1 by date order; if either string fails to parse the result is 1, the
            // same as "later".
            return formatter.parse(mDate).compareTo(formatter.parse(strAnotherDate));
        }
        catch (ParseException e)
        {
            return 1;
        }
    }

    public static void main(String[] args)
    {
        long lo = stringToDateLong("2020-06-07", "yyyy-MM-dd");
        long now = System.currentTimeMillis();
        System.out.println(lo - now);
        System.out.println(System.currentTimeMillis());
        System.out.println(lo);

    }

    public static long stringToDateLong(String theDay, String formatStr)
    {
        SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
        try
        {
            return formatter.parse(theDay).getTime();
        }
        catch (Exception e)
        {
            // 0 is also the epoch instant, so a failed parse cannot be told apart from it.
            return 0L;
        }
    }
    
    /**
	 * 获取当前时间
	 */
	public static String getNow()
	{
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}
	
	/**
	 * 获取当前日期
	 */
	public static String getToday()
	{
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}
	
	/**
	 * 获取 指定格式的当前日期时间 
	 */
	public static String getFormatDayStr(String formatStr)
	{
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
		return sdf.format(date);
	}

    /**
     * 获取现在的几天后的时间
     */
    public static String getDateStr(int intd, String formatStr)
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatStr);
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, and a negative count goes back in time.
        calendar.add(Calendar.DATE, intd);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * 获取现在给定的几天后的时间
     * 
     * @param intd
     * @return
     */
    public static String getDateStr(int intd)
    {
        return getDateStr(intd, "yyyy-MM-dd");
    }
	
	/**
	 * 预留 给定天数前的时间
	 */
	public static String getDateBefore(int intd)
	{
		// Counts fixed 24-hour days, so 2 subtracts 172,800,000 ms; the long factor keeps the
		// product from overflowing int.
		Date date = new Date(System.currentTimeMillis() - intd * (1000L * 60 * 60 * 24));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}
	/**
	 * 预留 获取时间
	 */
	public static String convertTime(long longtime)
	{
		return convertTime(longtime, "yyyy-MM-dd HH:mm:ss");
	}
	
	/**
	 * 预留 获取时间
	 */
	public static String convertTime(long longtime, String formatStr)
	{
		Date date = new Date(longtime);
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
		return sdf.format(date);
	}
}
