/*
 * Click listener with an empty body, so clicks on the view it is set on have no effect.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class MainEmptyClickListener implements View.OnClickListener {

    final MainActivity activity;


    MainEmptyClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

    }
}
