/*
 * Moves commentList's selection to its final row; with 3 rows the selection becomes index 2.
 */
package com.brinotro.jjg.teacher.ui.activity;

final class JmessageDetailsScrollDownRunnable implements Runnable {

	final JmessageDetailsActivity activity;

	JmessageDetailsScrollDownRunnable(JmessageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void run() {
		this.activity.commentList.setSelection(this.activity.commentList.getCount() - 1);
    }
}
