package net.synovo.um.android.api.com.util;

/**
 * Log writer used by Logger: passes messages to android.util.Log while logging is on
 * (MobileApi switches it with loggingOn). The levels are Logger's LOG_ constants.
 */
public final class Log {
	public static boolean loggingOn = true;

	private Log() {
	}

	public static boolean isLoggable(String tag, int level) {
		// Every level is written while logging is on, none while it is off.
		return loggingOn && level >= Logger.LOG_ERROR && level <= Logger.LOG_FATAL;
	}

	public static void v(String tag, String msg) { android.util.Log.v(tag, String.valueOf(msg)); }
	public static void v(String tag, String msg, Throwable t) { android.util.Log.v(tag, String.valueOf(msg), t); }
	public static void d(String tag, String msg) { android.util.Log.d(tag, String.valueOf(msg)); }
	public static void d(String tag, String msg, Throwable t) { android.util.Log.d(tag, String.valueOf(msg), t); }
	public static void i(String tag, String msg) { android.util.Log.i(tag, String.valueOf(msg)); }
	public static void i(String tag, String msg, Throwable t) { android.util.Log.i(tag, String.valueOf(msg), t); }
	public static void w(String tag, String msg) { android.util.Log.w(tag, String.valueOf(msg)); }
	public static void w(String tag, String msg, Throwable t) { android.util.Log.w(tag, String.valueOf(msg), t); }
	public static void e(String tag, String msg) { android.util.Log.e(tag, String.valueOf(msg)); }
	public static void e(String tag, String msg, Throwable t) { android.util.Log.e(tag, String.valueOf(msg), t); }
	public static void f(String tag, String msg) { android.util.Log.wtf(tag, String.valueOf(msg)); }
	public static void f(String tag, String msg, Throwable t) { android.util.Log.wtf(tag, String.valueOf(msg), t); }
}
