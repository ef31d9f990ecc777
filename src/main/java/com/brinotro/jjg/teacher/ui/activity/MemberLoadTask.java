/*
 * Background task that fetches the members for one group id and replaces the activity's candidate
 * list. Its listener is a MemberLoadResultCallback built in the constructor.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.request.GroupRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

// Referenced classes of package com.brinotro.jjg.teacher.ui.activity:
//            ContactSelectActivity

final class MemberLoadTask extends BackgroundTask
{
	final ContactSelectActivity activity;
    public TaskCallback listener;
	private GroupRequest loader;
	private String groupId;

	public MemberLoadTask(ContactSelectActivity activityref, String groupId)
	{
		listener = new MemberLoadResultCallback(this);
		activity = activityref;
		this.groupId = groupId;
	}

	@Override
	public final void run(Bundle bundle)
		throws InterruptedException
	{
		loader = null;
		// The request exists before the pause, so cancel() can reach it while the thread sleeps.
		loader = GroupRequest.searchSchool(groupId);
		// The one-second pause gives a cancel issued meanwhile the chance to stop the task at
		// throwIfCancelled before any request is sent.
		Thread.sleep(1000L);
		throwIfCancelled();
		activity.runOnUiThread(new ShowLoadingRunnable(this));
		if(!loader.isCancelled())
		{
			loader.execute((Bundle)null);
			// Candidates are replaced only when a list already exists; a null list stays null.
			if (activity.candidates != null)
			{
				activity.candidates.clear();
				activity.candidates = loader.getUsers();
			}
		} else
		{
			throwIfCancelled();
		}
	}

	@Override
	public final void cancel()
	{
		if (loader != null && !loader.isCancelled())
		{
			loader.cancel();
		}
		super.cancel();
	}

}
