/*
 * Checks each feature end to end under Robolectric. One local version server on port 18090 serves
 * 2.3.1 for the whole class. Before each test the SDK's static answers are cleared and a fresh
 * activity is built. Tests then send page messages through NativeBridge and assert on the
 * WebView's last script, the SDK's last order or report, or the last SS log entry.
 */
package com.sh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.aaee.union.common.AESDK;
import com.sh.activity.main.MainActivity;
import com.sh.data.APPData;
import com.sh.log.LogUtil;
import com.sh.msg.MessageManager;
import com.sun.net.httpserver.HttpServer;

import java.security.Permission;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import server.VersionServer;

/** Each feature driven as the game page drives it: through the bridge object, or by the back key. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static HttpServer versionServer;
	private MainActivity activity;
	private ShadowWebView page;

	@BeforeClass
	public static void startVersionServer() throws Exception {
		// Shared by every test; the app's version_url must point at this port for the version test
		// to pass.
		versionServer = VersionServer.start(18090, "2.3.1");
	}

	@AfterClass
	public static void stopVersionServer() {
		versionServer.stop(0);
	}

	@Before
	public void startApp() {
		// These AESDK fields are static and outlive a test, so each is reset: no account makes
		// login fail, the player stays on exit, and billing answers unpaid.
		AESDK.account = null;
		AESDK.leave = false;
		AESDK.paid = false;
		// create() runs no queued message, so the version server's answer waits for idle().
		activity = Robolectric.buildActivity(MainActivity.class).create().get();
		page = shadowOf(activity.getWebView());
	}

	/**
	 * Calls the bridge as the page would but on the test thread, so handling has finished when
	 * send returns.
	 */
	private void send(String msgName, String jsonData) {
		((MessageManager) page.getJavascriptInterface("NativeBridge")).postMessage(msgName, jsonData);
	}

	/**
	 * Returns the newest SS message; it throws if nothing has been logged under that tag.
	 */
	private String lastLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SS");
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void startLoadsTheGameAndHandsItTheUserNameAndVersion() throws Exception {
		assertEquals("http://127.0.0.1:18080/index.html", page.getLastLoadedUrl());
		assertNotNull(page.getJavascriptInterface("NativeBridge"));
		// Before any idle, the last script is ResUserName with ceshi, the name the page gets while
		// login fails.
		assertEquals("onNativeMsg(\"ResUserName\",\"ceshi\")", page.getLastEvaluatedJavascript());
		for (int i = 0; i < 100 && !page.getLastEvaluatedJavascript().contains("ResBaseVersion"); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The version arrives only after the main looper has been idled.
		assertEquals("onNativeMsg(\"ResBaseVersion\",\"2.3.1\")", page.getLastEvaluatedJavascript());
	}

	@Test
	public void payBuildsTheOrderAndLogsTheAnswer() {
		String json = "{\"sid\":3,\"serverName\":\"S3\",\"roleId\":\"r9\",\"roleName\":\"Ann\",\"level\":12,"
				+ "\"orderId\":\"g77\",\"rechargeCfg\":{\"id\":5,\"name\":\"Gems\",\"desc\":\"60 gems\",\"rmb\":6}}";
		send("1007", json);
		Map<String, String> order = AESDK.lastOrder;
		// product_amount is rmb times 100, so 6 gives 600. ext joins roleId and orderId with an
		// underscore, giving r9_g77. order_id is a number followed by _rmb_sid, here _6_3.
		assertEquals("600", order.get("product_amount"));
		assertEquals("5", order.get("product_id"));
		assertEquals("Gems", order.get("product_name"));
		assertEquals("3", order.get("server_id"));
		assertEquals("12", order.get("role_level"));
		assertEquals("r9_g77", order.get("ext"));
		assertTrue(order.get("order_id").matches("\\d+_6_3"));
		assertEquals("http://127.0.0.1:18091/pay/notify", order.get("notify_url"));
		assertEquals("1", order.get("role_sex"));
		assertEquals("1", order.get("vip_level"));
		// Unpaid, the SDK answers with the message not paid, which is logged after the failure
		// text. Once paid, the log carries the order_id the SDK echoes back.
		assertEquals("支付失败：not paid", lastLog());
		AESDK.paid = true;
		send("1007", json);
		assertEquals("支付成功：" + AESDK.lastOrder.get("order_id"), lastLog());
	}

	@Test
	public void roleReportsCarryTheirType() {
		// Messages 1005, 1004 and 1001 map to report_type 2, 1 and 3.
		String[][] cases = {{"1005", "2"}, {"1004", "1"}, {"1001", "3"}};
		for (String[] c : cases) {
			send(c[0], "{\"sid\":2,\"roleId\":\"r1\",\"createTime\":1700000000}");
			assertEquals(c[1], AESDK.lastReport.get("report_type"));
			// createTime in seconds is reported in milliseconds, so 1700000000 becomes
			// 1700000000000.
			assertEquals("1700000000000", AESDK.lastReport.get("create_role_time"));
			assertEquals("r1", AESDK.lastReport.get("role_id"));
		}
		// Empty data gives an empty report rather than an exception.
		send("1005", "");
		assertTrue(AESDK.lastReport.isEmpty());
	}

	@Test
	public void switchAccountResetsTheUserAndReloadsTheGame() {
		AESDK.account = "u42";
		send("Req_getUserName", "");
		send("Req_apiChangeAccount", "");
		// Even after a signed-in u42, switching accounts puts the name back to ceshi and tells the
		// page to reload, with empty data.
		assertEquals("ceshi", APPData.getInstance().getUsername());
		assertEquals("onNativeMsg(\"ResReLoadGame\",\"\")", page.getLastEvaluatedJavascript());
	}

	@Test
	public void loginHandsThePageTheAccountOnlyWhenTheSdkSignsIn() {
		send("Req_getUserName", "");
		// Without an account the page gets ceshi; once the SDK signs in, the page gets the
		// account, u42.
		assertEquals("onNativeMsg(\"ResUserName\",\"ceshi\")", page.getLastEvaluatedJavascript());
		AESDK.account = "u42";
		send("Req_getUserName", "");
		assertEquals("onNativeMsg(\"ResUserName\",\"u42\")", page.getLastEvaluatedJavascript());
	}

	@Test
	public void exitEndsTheAppOnlyWhenThePlayerLeaves() {
		// With leave false, the back key returns false and onBackPressed leaves the activity
		// running.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		AESDK.leave = true;
		// Throwing in checkExit turns System.exit into a catchable exception, and the empty
		// checkPermission lets every other check pass. The manager is removed in finally so later
		// code can exit normally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			activity.onBackPressed();
			fail("System.exit was not reached");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// isFinishing is true even though exit was intercepted, so finish ran before System.exit.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void terminateDisposesTheLog() {
		try {
			// Terminating the application disposes the shared LogUtil, so a later warning adds no
			// SS entry.
			activity.getApplication().onTerminate();
			int before = ShadowLog.getLogsForTag("SS").size();
			LogUtil.w("after the end");
			assertEquals(before, ShadowLog.getLogsForTag("SS").size());
		} finally {
			// ins is static, so a live instance is restored or later tests would log nothing.
			LogUtil.ins = new LogUtil();
		}
	}
}
