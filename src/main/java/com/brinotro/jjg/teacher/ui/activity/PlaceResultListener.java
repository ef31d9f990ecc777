/*
 * Maps title-bar alignment events to navigation: LEFT acts like the back button, RIGHT finishes
 * with RESULT_OK, and any other alignment does nothing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

final class PlaceResultListener implements TitleAlignmentListener {
	
	final PlaceActivity activity;

	PlaceResultListener(PlaceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onAlignmentChanged(TitleAlignment alignment) {
		if (alignment == TitleAlignment.LEFT)
		{
			activity.onBackPressed();
		} else if (alignment == TitleAlignment.RIGHT) {
			Intent data = new Intent();
			// The result intent carries no extras, so the caller gets only the OK code.
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		}
	}
	
}
