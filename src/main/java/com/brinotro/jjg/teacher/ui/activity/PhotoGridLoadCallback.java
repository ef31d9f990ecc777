/*
 * Merges a finished photo page into the grid. The calendars given at construction tell which kind
 * of page it was: a start date inserts at index 0, an end date appends after the current count,
 * and neither inserts at index 0. A page of fewer than 32 photos clears the has-more state, except
 * for a start-date page. The empty view follows the adapter count, and loading is cleared on every
 * path.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.brinotro.jjg.teacher.entity.Photo;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.request.PhotoRequest;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

import java.util.Calendar;
import java.util.List;

final class PhotoGridLoadCallback
        implements TaskCallback {

    final PhotoGridActivity activity;
    final PhotoRequest dataSource;
    final Calendar startCalendar;
    final Calendar endCalendar;

    PhotoGridLoadCallback(PhotoGridActivity context, PhotoRequest photoRequest, Calendar startCal,
            Calendar endCal) {
        this.activity = context;
        this.dataSource = photoRequest;
        this.startCalendar = startCal;
        this.endCalendar = endCal;
    }

    @Override
    public final void onResult(int code, AppException e, Bundle result) {
        activity.dismissDialog();
        if (code == 0) {
            List<Photo> photos = this.dataSource.getPhotos();
            if (photos.size() > 0) {
                if (this.startCalendar != null) {
                    activity.adapter.addPhotos(photos, 0);
                } else if (this.endCalendar != null) {
                    if (photos.size() < 32) {
                        PhotoGridActivity.clearHasMore(this.activity);
                    }
                    activity.adapter.addPhotos(photos, activity.adapter.getCount());
                } else if (this.startCalendar == null && this.endCalendar == null) {
                    if (photos.size() < 32) {
                        PhotoGridActivity.clearHasMore(this.activity);
                    }
                    activity.adapter.addPhotos(photos, 0);
                }
            } else {
                // An empty page clears has-more for every kind of load, including a start-date
                // one.
                PhotoGridActivity.clearHasMore(this.activity);
            }
            if (activity.adapter.getCount() == 0) {
                activity.emptyView.setVisibility(View.VISIBLE);
            } else {
                activity.emptyView.setVisibility(View.GONE);
            }
            activity.adapter.notifyDataSetChanged();
        } else {
            // A failed load shows the empty view even if photos are already listed.
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.dispatchRequest(code, e, -1);
        }
        PhotoGridActivity.clearLoading(activity);
    }

}
