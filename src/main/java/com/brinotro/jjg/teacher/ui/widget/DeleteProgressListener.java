/*
 * Forwards each code from OriginalDeleteTask's request to the activity's showLoading, and drops it
 * once the activity is no longer running.
 */
package com.brinotro.jjg.teacher.ui.widget;

import com.brinotro.jjg.teacher.request.CodeCallback;

final class DeleteProgressListener implements CodeCallback {
    final OriginalDeleteTask parent;

    DeleteProgressListener(OriginalDeleteTask parent) {
        this.parent = parent;
    }

    @Override
    public final void onResultCode(int code) {
        if (parent.owner.activity.isRunning()) {
            parent.owner.activity.showLoading(code);
        }
    }
}
