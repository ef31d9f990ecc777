/*
 * Fetches a static map bitmap for the activity's coordinates, place text and map size as the
 * loading step of a BackgroundTask, and stores it on the activity.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.util.StaticMapLoader;

final class PlaceLoadTask extends BackgroundTask {
	
	final PlaceActivity activity;

	PlaceLoadTask(PlaceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void loadData(Bundle callbackData)
	{
		activity.bitmap = StaticMapLoader.getMapBitmap(activity.latitude,
				activity.longitude, activity.placeInfo, activity.mapWidth, activity.mapHeight);
		// A null bitmap becomes AppException 120001, which PlaceLoadCallback turns into a toast.
		if (activity.bitmap == null)
		{
			throw new AppException(120001);
		}
	}
}
