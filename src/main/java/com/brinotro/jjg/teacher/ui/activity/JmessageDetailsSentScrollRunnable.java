/*
 * Selects the last row of commentList, reaching the activity through the owning callback; 8 rows
 * gives index 7.
 */
package com.brinotro.jjg.teacher.ui.activity;

final class JmessageDetailsSentScrollRunnable implements Runnable {

	final JmessageDetailsSendCallback owner;

	JmessageDetailsSentScrollRunnable(JmessageDetailsSendCallback owner) {
		this.owner = owner;
	}

	@Override
    public final void run() {
		this.owner.activity.commentList.setSelection(this.owner.activity.commentList.getCount() - 1);
    }
}
