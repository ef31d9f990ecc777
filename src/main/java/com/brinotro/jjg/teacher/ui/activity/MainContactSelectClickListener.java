/*
 * Handles the chat entry on the main screen. A click stores that the chat guide was seen, hides
 * the hand guide overlay, then starts contact selection with the package-named flag extra set to
 * 1.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.dao.DictionaryDao;

final class MainContactSelectClickListener implements android.view.View.OnClickListener {

    final MainActivity activity;


    MainContactSelectClickListener(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DictionaryDao.setChatGuideShown();
        activity.handGuide.hide();
        Intent intent = new Intent(activity, ContactSelectActivity.class);
        intent.putExtra("com.brinotro.jjg.teacher.flag", 1);
        activity.startActivity(intent);
    }
}
