/*
 * Background loop that drives the long poll: it restores the saved headers, then calls poll until
 * an interrupt is requested. Going offline stops the manager and ends the loop. A failed poll
 * saves state and waits two minutes before trying again.
 */
package com.brinotro.push;

import com.brinotro.jjg.teacher.media.FlaggedThread;
import com.brinotro.jjg.teacher.util.Logger;
import com.brinotro.jjg.teacher.util.NetworkUtil;

final class KPushPollThread extends FlaggedThread {
	final KPushManager owner;
	KPushPollThread(final KPushManager owner) {
		this.owner = owner;
	}
	public final void run() {
		owner.restoreState();
		while(!this.isInterruptRequested()) {
			if (!NetworkUtil.isOnline()) {
				owner.stop();
				break;
			}

			if (!owner.poll()) {
				owner.saveState(owner.lastModified, owner.etag);
				try {
					Thread.sleep(120 * 1000);
				} catch (final InterruptedException e) {
					Logger.warn("KPush poll thread is interrupted");
				}
			}
		}
		Logger.error("KPush polling thread runner is exiting...");
	}
}
