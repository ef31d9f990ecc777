/*
 * Singleton that links KPushManager to the app: start makes it the manager's consumer before
 * starting the manager, and accept passes each push to the current callback.
 */
package com.brinotro.push;

import org.json.JSONObject;

/**
 * The app's entry to push: hands each push that KPushManager polls to the callback.
 */
public final class PushClient implements KPushConsumer {
	private static final PushClient instance = new PushClient();
	private PushCallback callback;

	private PushClient() {
	}

	public static PushClient getInstance() {
		return instance;
	}

	public final PushClient setCallback(final PushCallback callback) {
		this.callback = callback;
		return this;
	}

	public final void start() {
		KPushManager.getInstance().setConsumer(this);
		KPushManager.getInstance().start();
	}

	public final void stop() {
		KPushManager.getInstance().stop();
	}

	@Override
	public final void accept(final JSONObject json) {
		// The callback is read once into a local, so a setCallback between the check and the call
		// cannot leave it null.
		final PushCallback callback = this.callback;
		if (callback != null) {
			callback.onMessage(json);
		}
	}
}
