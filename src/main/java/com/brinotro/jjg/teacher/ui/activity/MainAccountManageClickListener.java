package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

final class MainAccountManageClickListener implements View.OnClickListener {

    final MainActivity activity;


    private MainAccountManageClickListener(MainActivity activity) {

        this.activity = activity;
    }

    /**
     * The byte argument is never read; it only gives a second signature that reaches the private
     * constructor.
     */
    MainAccountManageClickListener(MainActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, AccountManageActivity.class);
        activity.startWithTitleOrPic(intent, activity.defaultTitle, activity.picId);
    }
}
