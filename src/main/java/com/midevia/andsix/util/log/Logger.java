/*
 * Static wrapper over android.util.Log that stays silent until setEnabled(true). Once enabled,
 * each message is tagged with the caller's source file name and prefixed with "[method:line]".
 * Every call first writes the caller into shared static fields from a fresh stack trace, and
 * formatMessage then reads those fields, so the capture must come before the formatting.
 */
package com.midevia.andsix.util.log;

import android.util.Log;

public class Logger {
	/**
	 * Off by default.
	 */
	private static boolean enabled = false;
	private static String fileName;
	private static String methodName;
	private static int lineNumber;

	public static void error(String str) {
		if (enabled) {
			StackTraceElement[] stack = new Throwable().getStackTrace();
			captureCaller(stack);
			Log.e(fileName, formatMessage(str));
		}
	}

	public static void setEnabled(boolean enable) {
		enabled = enable;
	}

	private static void captureCaller(StackTraceElement[] caller) {
		// Index 1 is the method that called error, info or debug, because index 0 is that logging
		// method itself; this holds only while captureCaller is called directly from them.
		fileName = caller[1].getFileName();
		methodName = caller[1].getMethodName();
		lineNumber = caller[1].getLineNumber();
	}

	public static void info(String str) {
		if (enabled) {
			StackTraceElement[] stack = new Throwable().getStackTrace();
			captureCaller(stack);
			Log.i(fileName, formatMessage(str));
		}
	}

	public static void debug(String str) {
		if (enabled) {
			StackTraceElement[] stack = new Throwable().getStackTrace();
			captureCaller(stack);
			Log.d(fileName, formatMessage(str));
		}
	}

	private static String formatMessage(String str) {
		StringBuffer result = new StringBuffer();

		result.append("[").append(methodName).append(":").append(lineNumber)
				.append("]");
		result.append(str);

		return result.toString();
	}
}
