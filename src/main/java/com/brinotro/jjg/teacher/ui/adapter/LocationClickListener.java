/*
 * Opens PlaceActivity for a comment's location when its location row is tapped. It passes the text
 * as a string extra plus flag 1, and starts through the comment screen's startWithTitleOrPic with
 * its defaultTitle and cameraPicId.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.ui.activity.PlaceActivity;

final class LocationClickListener implements android.view.View.OnClickListener {
    final CommentAdapter adapter;
    private String location;

    public LocationClickListener(CommentAdapter commentadapter, String location) {
        adapter = commentadapter;
        this.location = location;
    }

    @Override
    public final void onClick(View view) {
        String s = location;
        Intent intent = new Intent(adapter.activity, PlaceActivity.class);
        intent.putExtra("com.brinotro.jjg.teacher.String", s);
        intent.putExtra("com.brinotro.jjg.teacher.flag", 1);
        adapter.activity.startWithTitleOrPic(intent, adapter.activity.defaultTitle, adapter.activity.cameraPicId);
    }
}
