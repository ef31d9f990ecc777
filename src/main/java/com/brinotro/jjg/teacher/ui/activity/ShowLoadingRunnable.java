/*
 * Run on the UI thread by MemberLoadTask to show the progress bar and hide the clear button while
 * members load.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class ShowLoadingRunnable
	implements Runnable
{
	final MemberLoadTask task;

	ShowLoadingRunnable(MemberLoadTask memberloadtask)
	{
		task = memberloadtask;
	}

	public final void run()
	{
		task.activity.progressBar.setVisibility(View.VISIBLE);
		task.activity.clearButton.setVisibility(View.GONE);
	}
}
