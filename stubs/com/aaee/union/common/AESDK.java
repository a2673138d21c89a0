// Stand-in for the channel SDK (sign-in, billing, data report): not the real SDK. It answers at once
// on the calling thread and keeps what the app sent, so that a run or a test can read it.
package com.aaee.union.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.HashMap;
import java.util.Map;

public class AESDK {
	/** The account that login answers with; null makes login fail. */
	public static String account;
	/** What exit answers: true when the player leaves. */
	public static boolean leave;
	/** Billing answers unpaid unless a test sets this. */
	public static boolean paid;
	public static Map<String, String> lastOrder;
	public static Map<String, String> lastReport;
	private static AEListener logoutListener;

	public static void mainInit(Activity activity, int orientation, AEListener initListener, AEListener logout) {
		logoutListener = logout;
		initListener.onFinish(new HashMap<String, String>(), true);
	}

	public static void login(AEListener listener) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("uid", account);
		listener.onFinish(result, account != null);
	}

	public static void loginOut() {
		logoutListener.onFinish(new HashMap<String, String>(), true);
	}

	public static void pay(Map<String, String> order, AEListener listener) {
		lastOrder = order;
		Map<String, String> result = new HashMap<String, String>();
		if (paid) {
			result.put("order_id", order.get("order_id"));
		} else {
			result.put("message", "not paid");
		}
		listener.onFinish(result, paid);
	}

	public static void reportData(Map<String, String> report) {
		lastReport = report;
	}

	public static void exit(AEListener listener) {
		listener.onFinish(new HashMap<String, String>(), leave);
	}

	public static void onCreate(Context context) {}
	public static void onTerminate(Application app) {}
	public static void onLowMemory(Application app) {}
	public static void onTrimMemory(Application app, int level) {}
	public static void onConfigurationChanged(Context context, Configuration newConfig) {}
	public static void attachBaseContext(Application app) {}
	public static void onResume() {}
	public static void onRestart() {}
	public static void onStart() {}
	public static void onPause() {}
	public static void onStop() {}
	public static void onDestroy() {}
	public static void onNewIntent(Intent intent) {}
	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {}
}
