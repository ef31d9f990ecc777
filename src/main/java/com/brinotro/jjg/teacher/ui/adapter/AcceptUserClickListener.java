/*
 * Handles taps on a waiting user's accept button. It reads the User that WaitingAdapter.getView
 * stored as the button's tag and passes it to the waiting activity's approveUser.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.View;

import com.brinotro.jjg.teacher.entity.User;

final class AcceptUserClickListener implements View.OnClickListener
{
    final WaitingAdapter adapter;

    AcceptUserClickListener(WaitingAdapter waitingAdapter)
    {
        this.adapter = waitingAdapter;
    }

    public final void onClick(View view)
    {
        User tag = (User)view.getTag();
        this.adapter.activity.approveUser(tag);
    }
}
