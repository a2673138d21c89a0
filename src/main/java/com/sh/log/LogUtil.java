/*
 * Writes warnings under tag SS until ins.dispose() is called; assigning a new instance to ins
 * turns logging back on.
 */
package com.sh.log;

import android.util.Log;

/**
 * 日志工具，dispose 之后不再输出
 */
public class LogUtil {
	public static LogUtil ins = new LogUtil();

	private boolean disposed = false;

	public static void w(String msg) {
		if (!ins.disposed) {
			Log.w("SS", msg);
		}
	}

	public void dispose() {
		disposed = true;
	}
}
