/*
 * Fetches the version text from the configured version_url on a new thread. It then posts the
 * trimmed text to the caller's Handler as message 0, with the String as obj.
 */
package com.sh.utils;

import android.os.Handler;

import com.sh.config.APPConfig;
import com.sh.log.LogUtil;

import java.io.InputStream;
import java.net.URL;

/**
 * 游戏工具
 */
public class GameTool {
	private static final GameTool instance = new GameTool();

	public static GameTool getInstance() {
		return instance;
	}

	/**
	 * 在子线程请求版本服务器，结果交给 handler
	 */
	public void requestBaseVersion(final Handler handler) {
		// Read on the calling thread before the thread starts, so APPConfig.init must have run.
		final String url = (String) APPConfig.getInstance().getBaseConfig().get(APPConfig.APPConfigKey.VERSION_URL);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = new URL(url).openStream()) {
					// trim drops surrounding whitespace such as a trailing newline.
					handler.obtainMessage(0, new String(in.readAllBytes(), "UTF-8").trim()).sendToTarget();
				} catch (Exception e) {
					// On any URL or network failure the error is only logged, no message is
					// posted, and the page never gets ResBaseVersion.
					LogUtil.w("请求版本失败:" + e + "," + url);
				}
			}
		}).start();
	}
}
