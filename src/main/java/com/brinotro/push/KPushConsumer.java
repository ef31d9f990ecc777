/*
 * Receives the JSON of each push that the response handler forwards.
 */
package com.brinotro.push;

import org.json.JSONObject;

public interface KPushConsumer {
	public void accept(JSONObject json);
}
