/*
 * Opens the place in an external map app through an ACTION_VIEW intent when clicked.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.brinotro.jjg.teacher.util.Logger;
import com.brinotro.jjg.teacher.R;

final class PlaceMapLauncher implements View.OnClickListener {
	
	final PlaceActivity activity;

	PlaceMapLauncher(PlaceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Uri uri;

		// Mode 0 treats placeInfo as a full URI; any other mode wraps it as a geo query, so
		// placeInfo "Park" becomes geo:0,0?q=Park.
		if (activity.mode == 0)
		{
			uri = Uri.parse(activity.placeInfo);
		} else {
			uri = Uri.parse(String.format("geo:0,0?q=%s", activity.placeInfo));
		}

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// If no app handles the intent a short toast is shown; any other runtime failure is only
		// logged.
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, R.string.no_map_app, Toast.LENGTH_SHORT).show();
		} catch (RuntimeException e) {
			Logger.error("start map engine activity fail");
		}
		
	}
	
}
