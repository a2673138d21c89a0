/*
 * Base activity for the game page. initNativeAndroid creates a WebView with JavaScript enabled and
 * makes it the content view, so it must run before enterGame, getCutoutInfor or
 * MessageManager.init. Page requests arrive in handleMsg, and version answers arrive through
 * msgHandler; both reach the page through MessageManager.
 */
package com.sh.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.DisplayCutout;
import android.webkit.WebView;

import com.sh.config.APPConfig;
import com.sh.msg.MessageManager;

/**
 * 游戏页面的基类：WebView、刘海信息、版本号和页面请求
 */
public abstract class MainVersionActivity extends Activity {
	private WebView webView;

	// 版本服务器的结果交给页面
	protected Handler msgHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			MessageManager.getInstance().sendMsg("ResBaseVersion", (String) msg.obj);
		}
	};

	public WebView getWebView() {
		return webView;
	}

	protected void initNativeAndroid() {
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
	}

	protected void enterGame() {
		// Reads game_url from the loaded config, so APPConfig.init must have run first.
		webView.loadUrl((String) APPConfig.getInstance().getBaseConfig().get(APPConfig.APPConfigKey.GAME_URL));
	}

	protected void getCutoutInfor() {
		DisplayCutout cutout = getWindowManager().getDefaultDisplay().getCutout();
		// Sends the top safe inset in pixels as decimal text, or "0" when the display has no
		// cutout.
		MessageManager.getInstance().sendMsg("ResCutoutInfo", (cutout == null ? 0 : cutout.getSafeInsetTop()) + "");
	}

	public void handleMsg(String msgName, String jsonData) {
		// The match ignores case, so "req_getusername" also triggers it; any other message name is
		// ignored here.
		if (msgName.equalsIgnoreCase("Req_getUserName")) { // 页面请求用户名
			onGetUserName();
		}
	}

	protected abstract void onGetUserName();
}
