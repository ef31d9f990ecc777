/*
 * Opens the range picker for a performance post: it passes the class id, the current mention mode
 * and the selected ids, and starts the picker for a result with request code 32.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

final class PerformanceRangeClickListener2 implements View.OnClickListener {
    final PublishPerformanceActivity activity;

    PerformanceRangeClickListener2(PublishPerformanceActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Without a class id the click does nothing.
        if (this.activity.classId != null) {
            Intent i = new Intent(this.activity, PerformanceRangeActivity.class);
            i.putExtra("com.brinotro.jjg.teacher.Type", 1);
            i.putExtra("com.brinotro.jjg.teacher.String", this.activity.classId);
            i.putExtra("com.brinotro.jjg.teacher.Int", this.activity.mentionsMode);
            // Mode 1 sends only the all-in-class marker id instead of the individual mentions
            // list.
            if (this.activity.mentionsMode == 1) {
                ArrayList<String> ids3 = new ArrayList<>();
                ids3.add("item_id_all_in_class");
                i.putStringArrayListExtra("publish.range_id_list", ids3);
            } else {
                i.putStringArrayListExtra("publish.range_id_list", this.activity.mentions);
            }
            this.activity.startForResultWithTitleOrPic(i, 32, this.activity.defaultTitle, this.activity.cameraPicId);
        }
    }
}
