/*
 * Adapts the search widget's state callbacks to the member screen: onDismiss goes to the
 * activity's next page load, and onReset has an empty body.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.SearchStateListener;

final class MemberManageScrollListener implements SearchStateListener {

    final MemberManageActivity activity;


    MemberManageScrollListener(MemberManageActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        // Load-more asks the activity for the next page.
        activity.loadNextPage();
    }

    @Override
    public final void onReset() {
        
    }
}
