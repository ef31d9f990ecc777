/*
 * A ValueClickListener built with a host activity and a value passed to its super constructor,
 * keeping the details activity in activity4.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.Activity;

import com.brinotro.jjg.teacher.ui.widget.ValueClickListener;

final class JmessageDetailsEditDialog extends ValueClickListener {

	final JmessageDetailsActivity activity4;

	JmessageDetailsEditDialog(JmessageDetailsActivity jmessageDetailsActivity, Activity hostActivity, String value) {
		super(hostActivity, value);
		this.activity4 = jmessageDetailsActivity;
	}

	@Override
	public final void onValueClick(String value) {
	}
}
