/*
 * Reports uncaught exceptions. init installs the single instance as the default handler and
 * remembers the one it replaced. On a crash it turns the stack trace into text, cuts it to
 * MAX_LOG_LENGTH characters and gives it to StatsManager with the app key. It then always passes
 * the exception on to the handler it replaced.
 */
package com.telravan.stats;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 捕获未处理的异常，把异常堆栈交给 StatsManager 上报，然后交还给原来的处理器（通常是结束进程）。
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	/**
	 * 上报的日志最长 10KB，超出部分截掉
	 */
	private static final int MAX_LOG_LENGTH = 1024 * 10;

	private static final CrashHandler INSTANCE = new CrashHandler();

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * 设为当前的默认异常处理器。重复调用只更新 context。
	 */
	void init(Context context) {
		// The application context is kept when there is one, so that the handler, which lives as
		// long as the process, holds no activity.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Without this check a second call would record the handler itself as the previous one,
		// and handing the exception on would call itself without end.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			String errorlog = getStackTrace(ex);
			// The limit counts chars, not bytes. A 15,000-char trace keeps its first 10,240 chars.
			if (errorlog.length() > MAX_LOG_LENGTH) {
				errorlog = errorlog.substring(0, MAX_LOG_LENGTH);
			}
			String appkey = CollectDataManager.getAppkey(mContext);
			StatsManager.mStatsManager.getErrorLogAndSend(mContext, appkey, errorlog);
		} catch (Exception e) {
			Log.e(TAG, "report crash failed", e);
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private static String getStackTrace(Throwable ex) {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		printWriter.close();
		return writer.toString();
	}
}
