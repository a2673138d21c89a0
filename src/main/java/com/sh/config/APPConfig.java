/*
 * Loads assets/config.json once into a process-wide JSONConfig that callers read through
 * APPConfigKey. Each key pairs its JSON name with the Java type its value should have.
 */
package com.sh.config;

import android.content.Context;

import com.sh.common.JSONConfig;
import com.sh.log.LogUtil;

import java.io.InputStream;

/**
 * 读取 assets/config.json 中的配置
 */
public class APPConfig {

	public enum APPConfigKey {
		GAME_URL("game_url", String.class), // 游戏页面地址
		VERSION_URL("version_url", String.class); // 版本服务器地址

		private final String value;
		private final Class<?> type;

		APPConfigKey(String value, Class<?> type) {
			this.value = value;
			this.type = type;
		}

		public String Value() {
			return value;
		}

		public Class<?> Type() {
			return type;
		}
	}

	private static final APPConfig instance = new APPConfig();
	private JSONConfig baseConfig;

	public static APPConfig getInstance() {
		return instance;
	}

	public void init(Context context) {
		// A missing or unreadable asset is only logged and leaves baseConfig unchanged, which is
		// null before the first successful load. Malformed JSON makes parse return null, as
		// JSONConfigTest checks.
		try (InputStream in = context.getAssets().open("config.json")) {
			baseConfig = JSONConfig.parse(new String(in.readAllBytes(), "UTF-8"));
		} catch (Exception e) {
			LogUtil.w("读取配置失败:" + e);
		}
	}

	public JSONConfig getBaseConfig() {
		return baseConfig;
	}
}
