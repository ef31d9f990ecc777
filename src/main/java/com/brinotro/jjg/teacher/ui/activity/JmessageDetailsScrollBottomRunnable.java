/*
 * Selects the last comment row, count minus one; for example, index 11 when the list has 12 rows.
 */
package com.brinotro.jjg.teacher.ui.activity;

final class JmessageDetailsScrollBottomRunnable implements Runnable {

	final JmessageDetailsActivity activity;

	JmessageDetailsScrollBottomRunnable(JmessageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void run() {
		this.activity.commentList.setSelection(this.activity.commentList.getCount() - 1);
    }

}
