/*
 * Runs once after the delay that UploadCallback schedules. It returns RESULT_OK (-1) with a Type
 * extra of 2 to the caller and closes the gallery activity.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;

import java.util.TimerTask;

final class ExitTimerTask extends TimerTask
{
  final UploadCallback callback;

  ExitTimerTask(UploadCallback callback)
  {
    super();
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    Intent intent = new Intent();
    intent.putExtra("com.brinotro.jjg.teacher.Type", 2);
    this.callback.activity.setResult(-1, intent);
    this.callback.activity.finish();
  }
}
