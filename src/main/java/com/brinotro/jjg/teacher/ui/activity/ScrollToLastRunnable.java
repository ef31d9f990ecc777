/*
 * Selects the last row of the comment list, reached through the watcher's activity, so the list
 * shows its end.
 */
package com.brinotro.jjg.teacher.ui.activity;

final class ScrollToLastRunnable implements Runnable {
    final InputLengthWatcher watcher;

    ScrollToLastRunnable(InputLengthWatcher inputLengthWatcher) {
        this.watcher = inputLengthWatcher;
    }

    @Override
    public final void run() {
        this.watcher.activity.commentList.setSelection(this.watcher.activity.commentList.getCount() - 1);
    }
}
