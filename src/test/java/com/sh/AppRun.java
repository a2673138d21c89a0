/*
 * Runs the app once as a JUnit test under Robolectric and prints each step instead of asserting. A
 * local server on port 18090 answers 1.0.3, the activity is created, and page calls are replayed
 * through the NativeBridge object. The output shows what went back to the page, what went to the
 * SDK, and what was logged.
 */
package com.sh;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.aaee.union.common.AESDK;
import com.sh.activity.main.MainActivity;
import com.sh.msg.MessageManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import server.VersionServer;

/**
 * The start command (see README): starts the app under Robolectric as Android starts it, with the
 * version server stand-in running, plays the game page through the bridge and prints what the app did.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
	/**
	 * Shadow of the activity's WebView; it records the last loaded URL and the last evaluated
	 * script.
	 */
	private ShadowWebView page;

	private void show(String what) {
		System.out.println(what + "\n    page got: " + page.getLastEvaluatedJavascript());
	}

	@Test
	public void run() throws Exception {
		HttpServer server = VersionServer.start(18090, "1.0.3");
		// Only onCreate runs here, so the page URL and bridge are printed before the start, resume
		// and visible calls.
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).create();
		MainActivity activity = app.get();
		page = shadowOf(activity.getWebView());
		System.out.println("game page loaded: " + page.getLastLoadedUrl());
		MessageManager bridge = (MessageManager) page.getJavascriptInterface("NativeBridge");
		System.out.println("bridge NativeBridge on the WebView: " + bridge);
		show("start, user name set");
		app.start().resume().visible();
		// Polls at most 100 times at 50 ms each, about 5 seconds, idling the main looper each
		// round so msgHandler can deliver the answer posted from the request thread. It stops once
		// the last script mentions ResBaseVersion.
		for (int i = 0; i < 100 && !page.getLastEvaluatedJavascript().contains("ResBaseVersion"); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		show("version server answered");
		// With a non-null account the SDK's login succeeds and answers with player1.
		AESDK.account = "player1";
		// Called on the test thread, which Robolectric treats as the main thread, so runOnUiThread
		// runs handleMsg at once and the result can be printed on the next line.
		bridge.postMessage("Req_getUserName", "");
		show("page asked for the user name, SDK account player1");
		bridge.postMessage("1007", "{\"sid\":3,\"roleId\":\"r9\",\"orderId\":\"g77\","
				+ "\"rechargeCfg\":{\"id\":5,\"name\":\"Gems\",\"desc\":\"60 gems\",\"rmb\":6}}");
		System.out.println("page sent 1007, SDK got order: " + AESDK.lastOrder);
		bridge.postMessage("1004", "{\"sid\":3,\"roleId\":\"r9\",\"level\":13}");
		System.out.println("page sent 1004, SDK got report: " + AESDK.lastReport);
		bridge.postMessage("Req_apiChangeAccount", "");
		show("page sent Req_apiChangeAccount");
		// With leave still false, the SDK's exit answer keeps the player, so isFinishing prints
		// false.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		System.out.println("back key, SDK says the player stays; finishing: " + activity.isFinishing());
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SS")) {
			System.out.println("log: " + item.msg);
		}
		// A delay of 0 closes the server at once and frees port 18090 for the next run.
		server.stop(0);
	}
}
