/*
 * Receives each parsed poll response and checks it against KPushManager's state, read under its
 * lock. It drops the response when there is no current protocol, when the token is cleared, or
 * when the request's token differs from the current one. Otherwise it stores the protocol's
 * Last-Modified and ETag through updateState. It then passes the JSON to the consumer unless no
 * consumer is set or the payload carries the __dummy_data marker.
 */
package com.brinotro.push;

import com.brinotro.jjg.teacher.util.Logger;

import org.json.JSONObject;

final class KPushResponseHandler implements KPushJsonHandler {
	final KPushManager owner;
	KPushResponseHandler(final KPushManager owner) {
		this.owner = owner;
	}
	
	public final void onPush(final JSONObject json, final String pushToken) {
		Logger.debugMessage("KPush json handle wrapper gets called");
		final KPushProtocol protocol;
		final String token;
		final KPushConsumer consumer;
		synchronized(owner.lock) {
			protocol = owner.protocol;
			token = owner.kpushToken;
			consumer = owner.consumer;
		}
		if (protocol == null) {
			Logger.error("Weired, the KPushProtocol we're called with is abandoned, bail out!");
		} else if (token == null) {
			Logger.error("KPush token is cleared, can't continue, bail out");
		} else if (!token.equals(pushToken)) {
			Logger.error("KPush token changed, drop this push");
		} else {
			Logger.debugMessage("It seems good, update lastModified and ETag");
			owner.updateState(protocol.getLastModified(), protocol.getEtag());
			if (consumer == null) {
				Logger.debugMessage("No push consumer, drop the response data");
			} else if (json.has("__dummy_data")) {
				Logger.debugMessage("No new push data, update lastModified and ETag are enough, return");
			} else {
				Logger.debugMessage("Has data: " + json);
				Logger.debugMessage("Before calling consumer");
				consumer.accept(json);
				Logger.debugMessage("After calling consumer");
			}
		}
	}

}
