/*
 * Base click listener that passes its stored string to onValueClick only when the string is
 * non-empty. In matchOnly mode the string must also equal AccountDao.appKey; otherwise the click
 * is ignored. Subclasses decide what the value means.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.app.Activity;
import android.view.View;

import com.brinotro.jjg.teacher.dao.AccountDao;

public abstract class ValueClickListener implements View.OnClickListener {
	public Activity activity;
	private String value;
	
	private boolean matchOnly = false;
	
	public ValueClickListener(Activity activity, String value) {
		this.activity = activity;
		this.value = value;
	}
	
	public ValueClickListener(Activity activity, String value, boolean matchOnly) {
		this.activity = activity;
		this.value = value;
		this.matchOnly = matchOnly;
	}

	@Override
	public void onClick(View v) {
		if (matchOnly) {
			if (value != null && value.length() > 0 && value.equals(AccountDao.appKey)) {
				onValueClick(value);			
			}
		} else {
			if (value != null && value.length() > 0) {
				onValueClick(value);			
			}
		}
	}
	
	public abstract void onValueClick(String value);

}
