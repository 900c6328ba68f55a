/*
 * Wraps java.io file operations in static helpers that never throw; failures are caught and show
 * up as a false, null, empty or fallback result. Reads gather a whole file into a byte array in
 * 512-byte chunks, writes either append UTF-8 text or replace a file with raw bytes, and getCode
 * picks a charset name from a file's first three bytes. CacheManager and MyLog build their
 * directories and files through these helpers.
 */
package com.lansanix.common.util;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class FileUtil
{
	/**
     * 写入文件
     * 
     * @param file
     *            文件名
     * @param conent
     *            写入内容
     */
    public static void writeFile(String file, String conent)
    {
        BufferedWriter out = null;
        try
        {
            // The true flag opens the file for appending, so each call adds to the end; MyLog
            // relies on this to collect log lines.
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8"));
            out.write(conent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                out.close();
            }
            catch (Exception e)
            {
            }
        }
        
    }
	
	
	
	public static byte[] readByteInStream(InputStream in)
	{
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		try
		{
			byte buff[] = new byte[512];
			int hasread = in.read(buff);
			while (hasread > 0)
			{
				// A short read copies only the filled part of the buffer; a full 512-byte read
				// copies all of it.
				if (hasread < 512)
				{
					outStream.write(buff, 0, hasread);
				}
				else
				{
					outStream.write(buff);
				}
				hasread = in.read(buff);
			}
		}
		catch (Exception e)
		{
		}
		// The caller's stream is closed here, so it cannot be read again afterwards.
		if (in != null)
		{
			try
			{
				in.close();
			}
			catch (Exception e)
			{
			}
		}
		// After a read error the bytes gathered so far are returned, so the result may be partial
		// or empty but is not null.
		return outStream.toByteArray();
	}
	
	public static byte[] readFile(String fn)
	{
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		InputStream in = null;
		try
		{
			byte buff[] = new byte[512];
			in = new FileInputStream(fn);
			int hasread = in.read(buff);
			while (hasread > 0)
			{
				if (hasread < 512)
				{
					outStream.write(buff, 0, hasread);
				}
				else
				{
					outStream.write(buff);
				}
				hasread = in.read(buff);
			}
		}
		catch (Exception e)
		{
		}
		if (in != null)
		{
			try
			{
				in.close();
			}
			catch (Exception e)
			{
			}
		}
		return outStream.toByteArray();
	}
	
	public static void saveFile(String fn, byte[] data)
	{
		OutputStream out = null;
		try
		{
			// Unlike writeFile, this replaces any existing content.
			out = new FileOutputStream(fn);
			out.write(data);
		}
		catch (Exception e)
		{
		}
		if (out != null)
		{
			try
			{
				out.close();
			}
			catch (Exception e)
			{
			}
		}
	}
	
	@SuppressWarnings("resource")
	public static String getCode(String fn)
	{
		File f = new File(fn);
		byte bs[] = new byte[3];
		InputStream in = null;
		try
		{
			in = new FileInputStream(f);
			in.read(bs);
			in.close();
		}
		catch (Exception e)
		{
		}
		if (in != null)
		{
			try
			{
				in.close();
			}
			catch (Exception e)
			{
			}
		}
		System.out.println(bs[0] + "," + bs[1] + "," + bs[2] + ">>" + new String(bs));
		// Returns "utf-8" only when all three leading bytes match the checked values; any other
		// file, including a missing or shorter one whose unread slots stay 0, falls back to
		// "gb2312".
		if (bs[0] == -17 && bs[1] == -69 && bs[2] == -65) { return "utf-8"; }
		return "gb2312";
	}
	
	public static boolean checkFileExit(String fn)
	{
		boolean b = false;
		try
		{
			File f = new File(fn);
			b = f.exists();
		}
		catch (Exception e)
		{
		}
		return b;
	}
	
	public static boolean mkdirs(String fnpath)
	{
		boolean b = false;
		try
		{
			File f = new File(fnpath);
			b = f.mkdirs();
		}
		catch (Exception e)
		{
		}
		return b;
	}
	
	public static boolean delFiles(String fn)
	{
		boolean b = false;
		try
		{
			File f = new File(fn);
			b = f.delete();
		}
		catch (Exception e)
		{
		}
		return b;
	}
	
	public static String[] list(String fn)
	{
		String[] ss = null;
		try
		{
			// File.list gives null when the path is not a readable directory, so callers such as
			// CacheManager.list can receive null.
			ss = new File(fn).list();
		}
		catch (Exception e)
		{
		}
		return ss;
	}
	
	public static void main(String[] args)
	{
		// Re-encodes every file in one directory from gb2312 text to UTF-8 bytes and writes each
		// under the same name into a sibling directory.
		String[] ss = new File("D:\\workspace\\newSdkServer\\src\\com\\ym\\sdk\\util\\").list();
		new File("D:\\workspace\\newSdkServer\\src\\com\\ym\\sdk\\util1\\").mkdir();
		for (String s : ss)
		{
			byte bs[] = readFile("D:\\workspace\\newSdkServer\\src\\com\\ym\\sdk\\util\\" + s);
			try
			{
				String s3 = new String(bs, "gb2312");
				byte bs4[] = s3.getBytes("utf-8");
				saveFile("D:\\workspace\\newSdkServer\\src\\com\\ym\\sdk\\util1\\" + s, bs4);
			}
			catch (Exception e)
			{
			}
		}
	}
}
