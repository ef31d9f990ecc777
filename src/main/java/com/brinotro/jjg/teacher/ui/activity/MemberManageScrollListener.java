package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.SearchStateListener;

final class MemberManageScrollListener implements SearchStateListener {

    final MemberManageActivity activity;


    MemberManageScrollListener(MemberManageActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        // Closing the search calls back into the activity.
        MemberManageActivity.access$1200(activity);
    }

    @Override
    public final void onReset() {
        
    }
}
