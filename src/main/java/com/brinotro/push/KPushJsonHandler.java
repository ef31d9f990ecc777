/*
 * Callback for a parsed poll response, along with the token its request carried.
 */
package com.brinotro.push;

import org.json.JSONObject;

public interface KPushJsonHandler {
	public void onPush(final JSONObject json, final String pushToken);
}
