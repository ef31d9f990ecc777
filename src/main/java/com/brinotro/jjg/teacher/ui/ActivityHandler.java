/*
 * Abstract result callback that keeps a base activity and an Android Handler, leaving onResult to
 * subclasses.
 */
package com.brinotro.jjg.teacher.ui;

import android.os.Handler;

public abstract class ActivityHandler implements ResultCallback {
	final BaseActivity activity;
	final Handler handler;
	public ActivityHandler(final BaseActivity activity, final Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
}
