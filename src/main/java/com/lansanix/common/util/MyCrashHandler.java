/*
 * Writes an uncaught exception's full stack trace to Error.txt through MyLog, then passes the
 * exception on to the default handler captured when this instance was created. Create the instance
 * before installing it, so that the captured handler is the earlier default.
 */
package com.lansanix.common.util;

import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class MyCrashHandler implements Thread.UncaughtExceptionHandler
{
    //安装前的默认处理器,记录后交给它结束进程
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        //获取详细信息
        String exceptionInfo =getStackTraceInfo(ex);
        //保存到本地
        saveThrowableMessage(exceptionInfo);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    //获取异常相关信息
    private String getStackTraceInfo(final Throwable throwable) {
        PrintWriter pw = null;
        try{
            StringWriter sw = new StringWriter();
            pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            return sw.toString();
        }catch (Exception e){
            // An empty result makes saveThrowableMessage skip writing.
            return "";
        }finally {
            if (pw != null){
                pw.close();
            }
        }
    }

    /**
     * 保存到sdcard
     * @param msg 错误信息
     */
    private void saveThrowableMessage(String msg){
        if (TextUtils.isEmpty(msg)){
            return;
        }
        MyLog.log("Error.txt", msg);
    }

}
