package unnamed;

import android.util.Log;

/**
 * Wrapper over android.util.Log that drops null messages and filters by level.
 */
public class Logger {
	//根据日志等级决定是否打日志	
	public static boolean isLoggable(String tag, int level) {
		// Android log levels run from 2 to 7, so this returns false for all of them and nothing is
		// logged.
		return level >= 100; 
	}
	
	/** Send a {@link Log#VERBOSE} log message. */
	public static void verbose(String tag, String msg) {
			if(msg != null && isLoggable(tag,android.util.Log.VERBOSE)) {
			android.util.Log.v(tag, msg);
			}
	}
	
	/** Send a {@link Log#WARN} log message and Throwable. */
	public static void warnWithThrowable(String tag, String msg, Throwable tr) {
		if(msg != null && isLoggable(tag,android.util.Log.WARN)) {
			android.util.Log.w(tag, msg, tr);
		}
	}

	/** Send a {@link Log#DEBUG} log message. */
	public static void debug(String tag, String msg) {
		if(msg != null && isLoggable(tag,android.util.Log.DEBUG)) {
		android.util.Log.d(tag, msg);
		}
	}
	
	/** Send a {@link Log#DEBUG} log message. */
	public static void debugIf(String tag, String msg, final boolean debugIf){
		// The flag is ignored; this always behaves like debug.
		debug(tag,msg);
	}
	
	/** Send an {@link Log#ERROR} log message and Throwable.*/
	public static void errorWithThrowable(String tag, String msg, Throwable tr) {
		if(msg != null && isLoggable(tag,android.util.Log.ERROR)) {
			android.util.Log.e(tag, msg, tr);
		}
	}

	/** Send an {@link Log#INFO} log message. */
	public static void info(String tag, String msg) {
		if(msg != null && isLoggable(tag, android.util.Log.INFO)) {
		android.util.Log.i(tag, msg);
		}
	}
	
	/** Send a {@link Log#WARN} log message*/
	public static void warn(String tag, String msg) {
		if(msg != null && isLoggable(tag, android.util.Log.WARN)) {
		android.util.Log.w(tag, msg);
		}
	}
	
	/** Send a {@link Log#WARN} log message and log the exception. */
	public static void warnThrowable(String tag, Throwable tr) {
		if(tr != null && isLoggable(tag, android.util.Log.WARN)) {
		android.util.Log.w(tag, tr);
		}
	}


	/** Send an {@link Log#ERROR} log message. */
	public static void error(String tag, String msg) {
		if(msg != null && isLoggable(tag, android.util.Log.ERROR)) {
		android.util.Log.e(tag, msg);
		}
	}
		
}
