package com.brinotro.push;

import org.json.JSONObject;

/**
 * Receives each push notification, on the poll thread.
 */
public interface PushCallback {
	/**
	 * Called on the poll thread, so UI work must be posted to the main thread.
	 */
	void onMessage(JSONObject object);
}
