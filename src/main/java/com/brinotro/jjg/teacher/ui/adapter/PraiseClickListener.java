/*
 * Toggles a message between expanded and collapsed text. The message's user number is added to or
 * removed from the adapter's pendingItems, the holder's toggle text switches between collapse and
 * expand, and the adapter redraws. On collapse the list is also repositioned around its second
 * visible row.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.View;
import android.widget.ListView;

import com.brinotro.jjg.teacher.ui.activity.GroupTimelineActivity;
import com.brinotro.jjg.teacher.R;

final class PraiseClickListener implements View.OnClickListener {
    private MessageViewHolder holder;
    final AbstractMessageAdapter owner;
    private String userNum;

    public PraiseClickListener(AbstractMessageAdapter abstractMessageAdapter, String userNum, MessageViewHolder holder) {
        this.owner = abstractMessageAdapter;
        this.userNum = userNum;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        GroupTimelineActivity g;
        // Membership in pendingItems decides the direction: a missing key expands and a present
        // key collapses.
        if (!this.owner.pendingItems.contains(this.userNum)) {
            this.owner.pendingItems.add(this.userNum);
            this.holder.subtitleText.setText(R.string.message_collapse);
            this.owner.notifyDataSetChanged();
        } else {
            this.owner.pendingItems.remove(this.userNum);
            this.holder.subtitleText.setText(R.string.message_expand);
            this.owner.notifyDataSetChanged();
            g = (GroupTimelineActivity) this.owner.activity;
            ListView lv = g.listView;
            if (lv != null) {
                if (lv.getChildCount() > 1) {
                    // Example: first visible position 7, child 1 at top 120 and padding 10 select
                    // position 8 at offset 110, so that row stays where it was.
                    lv.setSelectionFromTop(lv.getFirstVisiblePosition() + 1, lv.getChildAt(1).getTop() - lv.getPaddingTop());
                } else {
                    // With at most one child there is no second row to anchor, so the first
                    // visible row is reselected.
                    lv.setSelection(lv.getFirstVisiblePosition());
                }
            }
        }
    }
}
