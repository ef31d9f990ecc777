/*
 * Writes to android.util.Log with a tag and a prefix taken from the caller's stack frame. A level
 * fixed at class load from the app's channel decides which calls go through.
 */
package com.brinotro.jjg.teacher.util;

import android.util.Log;

public class Logger {
	//返回调用者的文件名与调用位置
	private static String[] getCallerInfo()
	{
		// Skips native frames, Thread frames such as getStackTrace itself, and every Logger frame;
		// the first remaining frame is the caller. The result is its file name, or "teacher", plus
		// "[ thread::method:line ]".
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		StackTraceElement info = null;
		String file = "teacher";
		if (stack!=null)
		{
			for(StackTraceElement i:stack){
                if(i.isNativeMethod()||i.getClassName().equals(Thread.class.getName())||
                		i.getClassName().equals(Logger.class.getName()))
	                continue;
                info = i;
                break;
            }
			if (info == null) return new String[]{"teacher",""};
			file = info.getFileName();
			if (file == null) file = "teacher";
            return new String[]{file,"[ " +Thread.currentThread().getName()+"::"+info.getMethodName()+":"+info.getLineNumber()+" ]"};
		}
		return null;
	}
	
	//beta 渠道打开 verbose 级别 log，其余只输出 warn 及以上
	private final static int logLevel = AppInfo.isBetaChannel()?Log.VERBOSE:Log.WARN;
	
	public static void info(Object o) {
		if (logLevel <= Log.INFO) {
		    String[] info = getCallerInfo();
		    // 消息会被拼接，但不会写入 log
		    String message = info[1] + " -- " + o.toString();
		}
	}
	
	public static void debugMessage(Object o) {
	    debug(o);
	}
	
	public static void debug(Object o) {
		if (logLevel <= Log.DEBUG) {
		    String[] info = getCallerInfo();
		    // 消息会被拼接，但不会写入 log
		    String message = info[1] + " -- " + o.toString();
		}
	}
	
	public static void verbose(Object o) {
		if (logLevel <= Log.VERBOSE) {
		    String[] info = getCallerInfo();
		    // 消息会被拼接，但不会写入 log
		    String message = info[1] + " -- " + o.toString();
		}
	}

	public static void warn(Object o) {
	    warn(null, o);
	}
	
	/**
	 * A null tag falls back to the caller's file name. Log.WARN passes both possible values of
	 * logLevel, so warnings always reach Log.
	 */
	public static void warn(String tag, Object o) {
		if (logLevel <= Log.WARN) {
		    String[] info = getCallerInfo();
		    Log.w(tag == null? info[0]:tag, info[1] + " -- " + o.toString());
		}
	}
	
	public static void error(Object o) {
	    error(null, o);
	}
	
	public static void error(String tag, Object o) {
		if (logLevel <= Log.ERROR) {
		    String[] info = getCallerInfo();
		    Log.e(tag == null? info[0]:tag, info[1] + " -- " + o.toString());
		}
	}
	
	public static void errorWithException(Throwable tr) {
		errorWithException(null, "Exception: ", tr);
	}
	
	public static void errorWithException(String tag, Throwable tr) {
		// The tag argument is passed on as the message text, and the log tag falls back to the
		// caller's file name.
		errorWithException(null, tag, tr);
	}
	
	public static void errorWithException(String tag, String msg, Throwable tr) {
		if (logLevel <= Log.ERROR) {
		    String[] info = getCallerInfo();
		    Log.e(tag == null? info[0]:tag, info[1] + " -- " + msg, tr);
		}
	}
	
}
