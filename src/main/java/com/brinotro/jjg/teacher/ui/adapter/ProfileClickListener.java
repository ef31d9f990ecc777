/*
 * Opens UserProfileActivity for an entry's sender when the avatar is tapped, passing the sender
 * number as a string extra and launching it through the adapter's activity.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.ui.activity.UserProfileActivity;

final class ProfileClickListener implements View.OnClickListener {

    private String           senderNumber;
    final PerformanceAdapter adapter;

    public ProfileClickListener(PerformanceAdapter adapter, String senderNumber) {
        this.adapter = adapter;
        this.senderNumber = senderNumber;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, UserProfileActivity.class);
        intent.putExtra("com.brinotro.jjg.teacher.String", senderNumber);
        adapter.activity.startWithTitleOrPic(intent, null, 0);
    }

}
