/*
 * Reacts to the result list's search state. A dismiss asks the activity to load results, while a
 * reset does nothing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.SearchStateListener;

final class HomeworkSearchResultPageListener implements SearchStateListener {

    final HomeworkSearchResultActivity activity;

    HomeworkSearchResultPageListener(HomeworkSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onDismiss() {
        activity.loadResults();
    }
}
