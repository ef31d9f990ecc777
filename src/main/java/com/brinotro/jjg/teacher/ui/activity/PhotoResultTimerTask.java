/*
 * Runs on the Timer thread about a second after a share succeeds, setting RESULT_OK (-1) with type
 * 2 and finishing the owner's activity.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;

import java.util.TimerTask;

final class PhotoResultTimerTask
        extends TimerTask {

    final PhotoShareCallback owner;

    PhotoResultTimerTask(PhotoShareCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Intent intent = new Intent();
        intent.putExtra("com.brinotro.jjg.teacher.Type", 2);
        this.owner.activity.setResult(-1, intent);
        this.owner.activity.finish();
    }
}
