// Stand-in for the channel SDK's callback (com.aaee.union.common): not the real SDK.
package com.aaee.union.common;

import java.util.Map;

public interface AEListener {
	void onFinish(Map<String, String> data, boolean success);
}
