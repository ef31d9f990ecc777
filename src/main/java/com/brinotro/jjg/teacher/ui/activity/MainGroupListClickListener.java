/*
 * A click first stores that the group list guide has been seen, then hides the hand guide and
 * starts the group list screen without extras.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.dao.DictionaryDao;

final class MainGroupListClickListener implements android.view.View.OnClickListener {

    final MainActivity activity;

    MainGroupListClickListener(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DictionaryDao.setGroupListGuideShown();
        activity.handGuide.hide();
        Intent intent = new Intent(activity, GroupListActivity.class);
        activity.startActivity(intent);
    }
}
