/*
 * Scrolls the chat list to its last row; ChatInputWatcher posts this when the input box changes
 * height.
 */
package com.brinotro.jjg.teacher.ui.activity;

final class ScrollToBottomAfterLayout implements Runnable {
    final ChatInputWatcher owner;

    ScrollToBottomAfterLayout(ChatInputWatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.listView.setSelection(owner.activity.listView.getCount() - 1);
    }
}
