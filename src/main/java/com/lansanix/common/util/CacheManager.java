/*
 * Keeps one shared cache that stores objects as serialized files laid out as root/key/fn, plus an
 * in-memory session map. init picks the root and must run first, because every path is built from
 * sdRootPath and starts at the filesystem root while it is still empty. init also preloads the
 * named session keys, which marks them for write-through. putSession always updates the map and,
 * for marked keys, also writes the value under the "session" directory, where loadSession reads it
 * back on the next init.
 */
package com.lansanix.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CacheManager
{
	private static CacheManager cacheManager;
	
	static
	{
		cacheManager=new CacheManager();
	}
	
	public static CacheManager get()
	{
		return cacheManager;
	}
	
	private String sdRootPath = "";
	
	public void init(Context con,String ...sessionKeys)
	{
		// The app-private directory from getDir is only the fallback; it is replaced by the
		// external app cache path whenever Util.ExistSDCard() returns true.
		sdRootPath = con.getDir("", 0).toString() + "/mycache";//内存
		if (Util.ExistSDCard())
		{
			sdRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + con.getPackageName() + "/cache";
		}
		FileUtil.mkdirs(sdRootPath);
		
		if(sessionKeys!=null)
		{
			for(String key:sessionKeys)loadSession(key);
		}
	}
	
	
	/**
	 * 检测本地缓存文件是否存在
	 * 
	 * @param key
	 * @param fn
	 * @return
	 */
	public boolean checkObj(String key, String fn)
	{
		return FileUtil.checkFileExit(sdRootPath + "/" + key + "/" + fn);
	}
	
	public long getLastTime(String key, String fn)
	{
		File f=new File(sdRootPath + "/" + key + "/" + fn);
		return f.lastModified();
	}
	
	public String[] list(String key)
	{
		return FileUtil.list(sdRootPath + "/" + key);
	}
	
	/**
	 * 写入缓存
	 * 
	 * @param key
	 * @param fn
	 * @param obj
	 * @return
	 */
	public boolean saveObj(String key, String fn, Object obj)
	{
		if ((key == null) || key.equals(""))return false;
		if ((fn == null) || fn.equals(""))return false;
		if (obj == null)return false;
		String keyDir = sdRootPath + "/" + key;
		FileUtil.mkdirs(keyDir);
		return SerializeUtil.saveObj(keyDir + "/" + fn, obj);
	}
	
	/**
	 * 获取缓存数据
	 * 
	 * @param key
	 * @param fn
	 * @return
	 */
	public Object getObj(String key, String fn)
	{
		// Gives null when the file is missing or cannot be restored, since SerializeUtil.getObj
		// reports every failure that way.
		return SerializeUtil.getObj(sdRootPath + "/" + key + "/" + fn);
	}
	
	/**
	 * 删除缓存文件
	 * 
	 * @param key
	 * @param fn
	 */
	public void delObj(String key, String fn)
	{
		FileUtil.delFiles(sdRootPath + "/" + key + "/" + fn);
	}
	
	
	private String SESSION_KEY="session";
	
	//缓存的session数据
	private Map<String,Object> sessionMap=new HashMap<String, Object>();
	
	//需要自动保存到本地的session键
	private JSONObject saveSessionKeyJson=new JSONObject();
	
	private void loadSession(String keyName)
	{
		if(keyName==null||keyName.equals(""))return;
		try
		{
			// Marking the key here is what makes later putSession calls persist it, even when no
			// stored value exists yet.
			saveSessionKeyJson.put(keyName, "1");
			Object obj=getObj(SESSION_KEY, keyName);
			boolean isput=false;
			if(obj!=null)
			{
				// A string that parses as JSON comes back as a JSONObject, matching how putSession
				// stores JSONObject values as text; other strings and objects are kept as read.
				if(obj instanceof String)
				{
					try
					{
						JSONObject jso=new JSONObject(obj.toString());
						sessionMap.put(keyName, jso);
						MyLog.log("act.txt", "加载{"+keyName+"}数据");
						isput=true;
					}
					catch(Exception e)
					{
					}
				}
				if(!isput)
				{
					sessionMap.put(keyName, obj);
				}
			}
		}
		catch (Exception e)
		{
		}
	}
	
	public JSONObject getSession(String keyName)
	{
		try
		{
			// A stored value that is not a JSONObject makes the cast throw, so the result is null.
			return (JSONObject) sessionMap.get(keyName);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	
	
	/**
	 * 保存
	 * @param keyName
	 * @param obj
	 */
	public void putSession(String keyName,Object obj)
	{
		if(keyName==null||keyName.equals(""))return;
		if(obj==null)return;
		sessionMap.put(keyName, obj);
		try
		{
			if(saveSessionKeyJson.has(keyName))
			{
				if(obj instanceof JSONObject)
				{
					// Saved as its string form because SerializeUtil.getObj restores only
					// java.lang and java.util classes.
					saveObj(SESSION_KEY, keyName, ((JSONObject)obj).toString());
				}
				else
				{
					saveObj(SESSION_KEY, keyName, obj);
				}
			}
		}
		catch (Exception e)
		{
		}
	}
	
	public boolean getSessionBool(String keyName,boolean defval)
	{
		if(keyName==null||keyName.equals(""))return defval;
		try
		{
			Object o=sessionMap.get(keyName);
			if(o==null)return defval;
			// Only text equal to "true", ignoring case, gives true; a stored "yes" or 1 gives
			// false rather than defval.
			return Boolean.parseBoolean(String.valueOf(o));
		}
		catch (Exception e)
		{
			return defval;
		}
	}
	
	public String getSessionString(String keyName,String defval)
	{
		if(keyName==null||keyName.equals(""))return defval;
		try
		{
			Object o=sessionMap.get(keyName);
			if(o==null)return defval;
			// A value that is not a String fails the cast and yields defval.
			return (String)o;
		}
		catch (Exception e)
		{
			return defval;
		}
	}
}
