/*
 * Scrolls the chat list so that its last row is selected.
 */
package com.brinotro.jjg.teacher.ui.activity;

final class ScrollToLastRunnableA implements Runnable {
    final ChatActivity activity;

    ScrollToLastRunnableA(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.listView.setSelection(activity.listView.getCount() - 1);
    }
}
