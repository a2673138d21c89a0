/*
 * Singleton bridge between the activity's WebView and its page. init registers this object as the
 * JavaScript global NativeBridge, and page calls to postMessage go to the activity's handleMsg.
 * sendMsg calls the page's onNativeMsg(name, data). init must run after the WebView exists and
 * before any sendMsg.
 */
package com.sh.msg;

import android.webkit.JavascriptInterface;

import com.sh.activity.MainVersionActivity;

import org.json.JSONObject;

/**
 * 页面与原生之间的消息桥：页面调用 NativeBridge.postMessage，原生调用页面的 onNativeMsg
 */
public class MessageManager {
	private static final MessageManager instance = new MessageManager();
	private MainVersionActivity activity;

	public static MessageManager getInstance() {
		return instance;
	}

	public void init(MainVersionActivity activity) {
		this.activity = activity;
		activity.getWebView().addJavascriptInterface(this, "NativeBridge");
	}

	@JavascriptInterface
	public void postMessage(final String msgName, final String jsonData) {
		// Methods marked @JavascriptInterface run on a WebView background thread, so handling
		// moves to the UI thread before it touches views.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.handleMsg(msgName, jsonData);
			}
		});
	}

	/**
	 * Sends an empty string as data, e.g. onNativeMsg("ResReLoadGame","").
	 */
	public void sendMsg(String msgName) {
		sendMsg(msgName, "");
	}

	public void sendMsg(String msgName, String data) {
		// JSONObject.quote turns each argument into an escaped string literal, e.g. ResUserName
		// and ceshi give onNativeMsg("ResUserName","ceshi"); the null callback drops the page's
		// return value.
		activity.getWebView().evaluateJavascript(
				"onNativeMsg(" + JSONObject.quote(msgName) + "," + JSONObject.quote(data) + ")", null);
	}
}
