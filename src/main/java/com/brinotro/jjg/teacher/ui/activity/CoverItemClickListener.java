/*
 * Opens a preview of the tapped system cover. The clicked position is used directly as an index
 * into the activity's covers list, with no header offset, and that Picture's url is handed to
 * showPreview.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.entity.Picture;

final class CoverItemClickListener implements AdapterView.OnItemClickListener {
    final SystemCoversActivity activity;

    CoverItemClickListener(SystemCoversActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        SystemCoversActivity.showPreview(activity, ((Picture) activity.covers.get(position)).url);
    }
}
