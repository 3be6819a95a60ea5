/*
 * Forwards messages to Log at one of six numbered levels, tagged with the tag set through setTag
 * or, while none is set, with the fixed application name. Both log methods write only when
 * Log.isLoggable accepts the tag and level, and a level number outside 1 to 6 writes nothing.
 */
package net.synovo.um.android.api.com.util;

/**
 * Logging helper that writes messages under the application's tag.
 */
public final class Logger {
	public static final int LOG_ERROR = 1;
	public static final int LOG_WARNING = 2;
	public static final int LOG_INFO = 3;
	public static final int LOG_DEBUG = 4;
	public static final int LOG_VERBOSE = 5;
	public static final int LOG_FATAL = 6;
	final static String APP_NAME = "UniversalMobile";
	/**
	 * Empty until setTag is called; getTag treats an empty tag as unset and returns APP_NAME, for
	 * example before any setTag call.
	 */
	private static String appTag = "";

	public static void setTag(String tag){
		appTag = tag;
	}

	public static String getTag(){
		return (appTag.length() > 0) ? appTag : APP_NAME;
	}

	public static void log(String message, int errorType) {
		String tagVal = getTag();
		if (Log.isLoggable(tagVal, errorType)) {
			if (errorType == LOG_VERBOSE) {
				Log.v(tagVal, message);
			} else if (errorType == LOG_DEBUG) {
				Log.d(tagVal, message);
			} else if (errorType == LOG_WARNING) {
				Log.w(tagVal, message);
			} else if (errorType == LOG_ERROR) {
				Log.e(tagVal, message);
			} else if (errorType == LOG_FATAL) {
				Log.f(tagVal, message);
			} else if (errorType == LOG_INFO) {
				Log.i(tagVal, message);
			} else if (errorType == Logger.LOG_INFO) {
				Log.i(tagVal, message);
			}
		}
	}

	public static void log(String message, Throwable t, int errorType) {
		String tagVal = getTag();
		if (Log.isLoggable(tagVal, errorType)) {
			if (errorType == LOG_VERBOSE) {
				Log.v(tagVal, message, t);
			} else if (errorType == LOG_DEBUG) {
				Log.d(tagVal, message, t);
			} else if (errorType == LOG_WARNING) {
				Log.w(tagVal, message, t);
			} else if (errorType == LOG_ERROR) {
				Log.e(tagVal, message, t);
			} else if (errorType == LOG_FATAL) {
				Log.f(tagVal, message, t);
			} else if (errorType == LOG_INFO) {
				Log.i(tagVal, message);
			}
		}
	}
}
