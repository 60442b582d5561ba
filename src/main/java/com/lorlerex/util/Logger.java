/*
 * Per-instance tagged wrapper over Logcat, filtered by one level shared by all instances.
 */
package com.lorlerex.util;

import android.util.Log;

public class Logger {
	public static final int NONE = 0;
	public static final int ERROR = 1;
	public static final int WARN = 2;
	public static final int DEBUG = 3;
	public static final int VERBOSE =4;
	
	/**
	 * Static, so setLogLevel affects every Logger; NONE (0) silences all methods.
	 */
	private static int logLevel = VERBOSE;
	private String tag = "";

	public Logger(String tag) {
		this.setTag(tag);
	}

	public void setTag(String tag) {
		// A null tag is ignored, keeping the previous or empty tag.
		if(null==tag) return;
		this.tag = tag;
	}

	public static void setLogLevel(int opLogLevel){
		logLevel = opLogLevel;
	}
	
	public void e(String str) {
		// Example: level WARN (2) passes e and w, drops d and v.
		if(logLevel>=ERROR)
			Log.e(tag, str);

	}

	public void e(String str, Throwable th) {
		if(logLevel>=ERROR)
			Log.e(tag, str, th);
	}

	public void w(String str) {
		if(logLevel>=WARN)
			Log.w(tag, str);
	}

	public void d(String str) {
		if(logLevel>=DEBUG)
			Log.d(tag, str);
	}

	public void v(String str) {
		if(logLevel>=VERBOSE)
			Log.v(tag, str);
	}
}
