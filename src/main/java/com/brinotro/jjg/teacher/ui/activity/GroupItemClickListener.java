/*
 * Opens the timeline of the group behind a tapped row in the school notice list. The list position
 * is shifted past the list's header views and mapped to a group number by the adapter. That number
 * is looked up through JgroupDao, and the Jgroup found is handed to GroupTimelineActivity as an
 * intent extra.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.util.Logger;

final class GroupItemClickListener implements AdapterView.OnItemClickListener {

    GroupItemClickListener(SchoolNotiActivity outter) {
        this.activity = outter;
    }

    final SchoolNotiActivity activity;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int headCount = activity.notiListView.getHeaderViewsCount();
        if (position >= 0 && position <= (activity.notiAdapter.getCount() + headCount)) {
            // Example: with one header view, a tap at position 1 asks the adapter for group index
            // 0.
            String grpNumber = activity.notiAdapter.getGroupNum(position - headCount);
            // A group number with no stored Jgroup is dropped without a log entry; only a null
            // number is logged.
            if (grpNumber != null) {
                Jgroup grp = JgroupDao.findJgroup(grpNumber);
                if (grp != null) {
                    Intent intent = new Intent(activity, GroupTimelineActivity.class);
                    intent.putExtra("com.brinotro.jjg.teacher.Object", grp);
                    activity.startActivity2(intent, true);
                }
            }
            else {
                Logger.debugMessage("grpNumber is null");
            }
        }
    }
}
