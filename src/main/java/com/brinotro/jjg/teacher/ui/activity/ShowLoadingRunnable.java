package com.brinotro.jjg.teacher.ui.activity;

/**
 * Shows the spinner and hides the clear button; runs on the UI thread.
 */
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
		task.activity.progressBar.setVisibility(0);
		// 8 is View.GONE.
		task.activity.clearButton.setVisibility(8);
	}
}
