/*
 * Click on a row's choice icon: reads the point stored in the view tag, records it as the
 * activity's selected point and opens it; a missing tag is ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.entity.PointsOfInterest;

final class PlaceSelectListener implements View.OnClickListener {
    final PlaceListAdapter owner;

    PlaceSelectListener(PlaceListAdapter placeListAdapter) {
        this.owner = placeListAdapter;
    }

    public final void onClick(View v) {
        PointsOfInterest point = (PointsOfInterest) v.getTag();
        if (point != null) {
            this.owner.owner.selectedPoi = point;
            PublishPlaceActivity.openPlace(this.owner.owner, point);
        }
    }
}
