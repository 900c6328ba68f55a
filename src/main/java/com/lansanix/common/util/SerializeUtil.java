/*
 * Saves and restores single objects with Java serialization, one object per file, and scans the
 * classpath for classes. saveObj and getObj report failure as false or null instead of throwing,
 * and getObj restores only primitives and java.lang or java.util types, arrays of those included.
 * getAllClassByInterface relies on getClasses, which finds directory-based classpath entries for a
 * package and hands each one to the recursive findAndAddClassesInPackageByFile.
 */
package com.lansanix.common.util;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class SerializeUtil
{
	public static boolean saveObj(String fn,Object obj)
	{
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		boolean b=false;
		try
		{
			fos = new FileOutputStream(fn);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(obj);
			oos.flush();
			// True is set only after writeObject and flush both succeed, so any failure, including
			// an object that is not serializable, returns false.
			b=true;
		}
		catch (Exception ex)
		{
		}
		finally
		{
			try
			{
				oos.close();
			}
			catch (Exception exi)
			{
			}
			try
			{
				fos.close();
			}
			catch (Exception exi)
			{
			}
		}
		return b;
	}
	
	
	public static Object getObj(String fn)
	{
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		Object obj=null;
		try
		{
			fis = new FileInputStream(fn);
			ois = new ObjectInputStream(fis)
			{
				//只还原java.lang与java.util中的类及其数组,缓存文件在共享存储上,可能被别的应用替换
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
				{
					Class<?> c = super.resolveClass(desc);
					Class<?> t = c;
					while (t.isArray())t = t.getComponentType();
					if (t.isPrimitive() || t.getName().startsWith("java.lang.") || t.getName().startsWith("java.util."))return c;
					throw new InvalidClassException(desc.getName(), "not allowed in cache");
				}
			};
			// A rejected class, a missing file and a corrupt stream all end in the catch below,
			// leaving null.
			obj=ois.readObject();
		}
		catch (Exception ex)
		{
		}
		finally
		{
			try
			{
				ois.close();
			}
			catch (Exception exi)
			{
			}
			try
			{
				fis.close();
			}
			catch (Exception exi)
			{
			}
		}
		return obj;
	}
	
	
	@SuppressWarnings("rawtypes")
	public static List<Class> getAllClassByInterface(Class c)
	{
		// Only interfaces are handled; a class argument yields null. Implementors are sought only
		// in the interface's own package and its subpackages, and the interface itself is left
		// out.
		if (c.isInterface())
		{
			String packageName = c.getPackage().getName();
			List<Class<?>> allClass = getClasses(packageName);
			if (allClass != null)
			{
				List<Class> returnClassList = new ArrayList<Class>();
				for (Class<?> cls : allClass)
				{
					if (c.isAssignableFrom(cls))
					{
						if (!c.equals(cls))
						{
							returnClassList.add(cls);
						}
					}
				}
				return returnClassList;
			}
		}
		return null;
	}
	
	/**
	 * 取得指定包下的所有类
	 * 
	 * @param pk
	 * @return
	 */
	public static List<Class<?>> getClasses(String pk)
	{
		String pkName = pk;
		String pkNamePath = pkName.replace('.', '/');
		List<Class<?>> classsList = new ArrayList<>();
		try
		{
			Enumeration<URL> urls = Thread.currentThread().getContextClassLoader().getResources(pkNamePath);
			while (urls.hasMoreElements())
			{
				URL url = urls.nextElement();
				// Only plain directory URLs are scanned and classes inside a jar are skipped, so
				// the list can be empty; the path is URL-decoded first, turning %20 into a space.
				if ("file".equals(url.getProtocol()))
				{
					findAndAddClassesInPackageByFile(pkName, URLDecoder.decode(url.getFile(), "UTF-8"), true, classsList);
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return classsList;
	}
	
	/**
	 * 扫描该包路径下所有class文件
	 * 
	 * @param pkgName
	 *            包名
	 * @param pkgPath
	 *            包绝对路径
	 * @param recursive
	 *            是否递归扫描
	 * @param classes
	 *            用于存放扫描到的类
	 */
	public static void findAndAddClassesInPackageByFile(String pkgName, String pkgPath, final boolean recursive, List<Class<?>> classes)
	{
		
		File dir = new File(pkgPath);
		if (!dir.exists() || !dir.isDirectory())
		{
			return;
		}
		File[] dirfiles = dir.listFiles(new FileFilter()
		{
			
			@Override
			public boolean accept(File file)
			{
				// Directories pass the filter only when recursing; files pass only if they end in
				// .class.
				return (recursive && file.isDirectory()) || (file.getName().endsWith(".class"));
			}
		});
		for (File file : dirfiles)
		{
			if (file.isDirectory())
			{
				findAndAddClassesInPackageByFile(pkgName + "." + file.getName(), file.getAbsolutePath(), recursive, classes);
			}
			else
			{
				// Dropping the six characters of ".class" turns Foo.class into Foo; nested classes
				// such as Foo$Bar.class are loaded the same way.
				String className = file.getName().substring(0, file.getName().length() - 6);
				try
				{
					// Class.forName also initializes each class it loads, running its static
					// initializers.
					classes.add(Class.forName(pkgName + '.' + className));
				}
				catch (ClassNotFoundException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	
}
