/*
 * Opens the range picker with type 0, the class id and the current range list.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

final class PerformanceRangeClickListener
    implements android.view.View.OnClickListener
{

    final PublishPerformanceActivity activity;

    PerformanceRangeClickListener(PublishPerformanceActivity publishperformanceactivity)
    {
        activity = publishperformanceactivity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, PerformanceRangeActivity.class);
        intent.putExtra("com.brinotro.jjg.teacher.Type", 0);
        intent.putExtra("com.brinotro.jjg.teacher.String", activity.classId);
        intent.putStringArrayListExtra("publish.range_id_list", activity.mentions);
        // Request code 33 lets the performance screen recognise this result among the others it
        // receives.
        activity.startForResultWithTitleOrPic(intent, 33, activity.defaultTitle, activity.cameraPicId);
    }
}
