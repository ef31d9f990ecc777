/*
 * Handles taps on a waiting user's reject button. It reads the User that WaitingAdapter.getView
 * stored as the button's tag and passes it to the waiting activity's rejectUser.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.View;

import com.brinotro.jjg.teacher.entity.User;

final class RejectUserClickListener implements View.OnClickListener
{
    final WaitingAdapter adapter;

    RejectUserClickListener(WaitingAdapter waitingAdapter)
    {
        this.adapter = waitingAdapter;
    }

    public final void onClick(View view)
    {
        User tag = (User)view.getTag();
        this.adapter.activity.rejectUser(tag);
    }
}
