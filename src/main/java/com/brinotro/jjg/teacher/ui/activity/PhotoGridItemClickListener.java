/*
 * Opens the tapped grid photo in GalleryCoverIconActivity for a result with request code 10. The
 * intent carries the photo's url and owner, a viewer type mapped from the grid's type, and whether
 * a group id is set. It also carries the tapped position and the adapter's url, id and create-time
 * lists, so the viewer receives every loaded photo alongside the tapped index.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.entity.Photo;

final class PhotoGridItemClickListener
        implements AdapterView.OnItemClickListener {

    final PhotoGridActivity activity;

    PhotoGridItemClickListener(PhotoGridActivity context) {
        this.activity = context;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int pos, long id) {
        Photo photo = (Photo) activity.adapter.getItem(pos);
        // A null item opens nothing.
        if (photo != null) {
            Intent intent = new Intent(activity, GalleryCoverIconActivity.class);
            // grid type 0 opens the viewer as type 1, grid type 1 as type 5, anything else as 0
            int type = 0;
            if (activity.type == 0) {
                type = 1;
            } else if (activity.type == 1) {
                type = 5;
            }
            intent.putExtra("com.brinotro.jjg.teacher.String", photo.url);
            intent.putExtra("com.brinotro.jjg.teacher.Type", type);
            intent.putExtra("com.brinotro.jjg.medal_grid.student_id", photo.owner);
            boolean isGroup = activity.groupId == null ? false : true;
            intent.putExtra("com.brinotro.jjg.photo_grid.is_group", isGroup);
            // The position is an index into the three lists sent below, which all come from the
            // same adapter.
            intent.putExtra("com.brinotro.jjg.photo_grid.index", pos);
            intent.putStringArrayListExtra("com.brinotro.jjg.photo_grid.photo_url_list",
                    activity.adapter.getUrls());
            intent.putStringArrayListExtra("com.brinotro.jjg.photo_grid.photo_id_list",
                    activity.adapter.getIds());
            intent.putStringArrayListExtra("com.brinotro.jjg.photo_grid.photo_createAt_list",
                    activity.adapter.getCreateTimes());
            // Request code 10 tells the grid activity which result is returning from this viewer.
            activity.startForResultWithTitle(intent, 10, activity.defaultTitle);
        }
    }

}
