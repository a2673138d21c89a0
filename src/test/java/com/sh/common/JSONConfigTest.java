/*
 * Pins the JSONConfig rules the app's config and payloads rely on. parse gives null for bad or
 * null text, and reload and refresh merge with the newer keys winning. Getters fall back to
 * defaults, and typed add refuses a value of the wrong type.
 */
package com.sh.common;

import static org.junit.Assert.*;

import com.sh.config.APPConfig.APPConfigKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that JSONConfig's comments state, which the pay order and role reports read through. */
@RunWith(RobolectricTestRunner.class)
public class JSONConfigTest {

	@Test
	public void parseGivesNullOnBadInput() {
		// Truncated JSON and null input both give null rather than an exception.
		assertNull(JSONConfig.parse("{\"a\":"));
		assertNull(JSONConfig.parse(null));
		assertEquals(2, JSONConfig.parse("{\"a\":2}").getInt("a"));
	}

	@Test
	public void reloadAndRefreshPutNewKeysOverOldOnes() {
		// In reload, the first argument's b, 3, wins over 2, and a, 1, is kept from the second
		// argument.
		JSONConfig merged = JSONConfig.reload(JSONConfig.parse("{\"b\":3}"), JSONConfig.parse("{\"a\":1,\"b\":2}"));
		assertEquals("{\"a\":1,\"b\":3}", merged.toString());
		// refresh merges into the receiver and returns true: a becomes 5 and c is added.
		assertTrue(merged.refresh(JSONConfig.parse("{\"a\":5,\"c\":true}")));
		assertEquals("{\"a\":5,\"b\":3,\"c\":true}", merged.toString());
	}

	@Test
	public void gettersAreLenientAboutMissingAndWrongKeys() {
		JSONConfig cfg = JSONConfig.parse("{\"n\":\"x\",\"o\":{\"k\":7}}");
		// A missing key gives the string "1" and a non-numeric value gives int 1. A non-boolean
		// gives false, while get and getJSONObject give null.
		assertEquals("1", cfg.getString("missing"));
		assertEquals(1, cfg.getInt("n"));
		assertFalse(cfg.getBoolean("n"));
		assertNull(cfg.get("missing"));
		assertNull(cfg.getJSONObject("n"));
		JSONConfig inner = cfg.getJSONObject("o");
		assertEquals(7, inner.getInt("k"));
		assertEquals(1, inner.getInt("missing"));
	}

	@Test
	public void addAndGetByKeyFollowTheKeysType() {
		JSONConfig cfg = JSONConfig.parse("{}");
		// An absent typed key gives "1", as getString does.
		assertEquals("1", cfg.get(APPConfigKey.GAME_URL));
		assertTrue(cfg.add(APPConfigKey.GAME_URL, "http://127.0.0.1/"));
		assertEquals("http://127.0.0.1/", cfg.get(APPConfigKey.GAME_URL));
		try {
			// Integer 5 for a String key throws ClassCastException, and nothing is stored under
			// version_url.
			cfg.add(APPConfigKey.VERSION_URL, 5);
			fail("a value of another type was stored");
		} catch (ClassCastException e) {
			assertNull(cfg.get("version_url"));
		}
	}
}
