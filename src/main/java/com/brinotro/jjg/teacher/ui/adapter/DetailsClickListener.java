/*
 * Handles a tap on a message's details link. When the message has details, it opens the details
 * screen for the stored url with request code 14, passing the activity's default title and picture
 * id. Otherwise it runs the update check.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.ui.activity.JmessageDetailsActivity;
import com.brinotro.jjg.teacher.util.UpdateChecker;

public final class DetailsClickListener implements View.OnClickListener {
    private boolean hasDetails;
    final AbstractMessageAdapter owner;
    private String url;

    public DetailsClickListener(AbstractMessageAdapter abstractMessageAdapter, String url, boolean hasDetails) {
        this.owner = abstractMessageAdapter;
        this.url = url;
        this.hasDetails = hasDetails;
    }

    @Override
    public final void onClick(View v) {
        if (this.hasDetails) {
            Intent intent = new Intent(this.owner.activity, JmessageDetailsActivity.class);
            intent.putExtra("com.brinotro.jjg.teacher.String", this.url);
            this.owner.activity.startForResultWithTitleOrPic(intent, 14, this.owner.activity.defaultTitle, this.owner.activity.cameraPicId);
            // The return keeps the update check from also running after the details screen is
            // started.
            return;
        }
        UpdateChecker.checkUpdate(this.owner.activity, false);
    }
}
