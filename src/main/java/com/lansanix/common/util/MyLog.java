/*
 * Appends timestamped lines to named files in an "alogs" folder on external storage, but only
 * after setLog(true).
 */
package com.lansanix.common.util;

import android.os.Environment;

import com.lansanix.common.da.DyStar;

import java.io.File;

public class MyLog
{
	private static boolean islog=false;
	
	public static void setLog(boolean b)
	{
		islog=b;
		if(islog)
		{
			FileUtil.mkdirs(path);
		}
	}
	 
	private static String path=Environment.getExternalStorageDirectory()+File.separator+"alogs";
	
	public static void log(String msg)
	{
	}
	
	public static void d(String msg)
	{
		if(DyStar.get().isdb())
		{
			System.out.println("test>>"+msg);
		}
	}

	public static void log(String fn, String context)
	{
		if(!islog)return;
		// Each entry becomes the current "yyyy-MM-dd HH:mm:ss" time, a tab, the text and CRLF.
		context = TimeUtil.getNow() + "\t" + context + "\r\n";
		FileUtil.writeFile(path + File.separator + fn, context);
	}
	
}
