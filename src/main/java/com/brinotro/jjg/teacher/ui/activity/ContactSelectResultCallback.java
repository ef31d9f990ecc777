/*
 * Ends the contact-selection screen once a chat-creation task reports back. On a zero result code
 * it either returns the chat id to the caller or opens the chat, and then finishes. On any other
 * code it shows a long failure toast and leaves the screen open.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

final class ContactSelectResultCallback implements TaskCallback
{
	final ContactSelectActivity activity;

	ContactSelectResultCallback(ContactSelectActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onResult(int i, AppException appexception, Bundle bundle)
	{
		activity.dismissDialog();
		if (i == 0)
		{
			// Mode 2 hands the chat id back as RESULT_OK, or as RESULT_CANCELED when no id came
			// back; other modes open the chat directly.
			if (activity.mode == 2)
			{
				Intent intent = new Intent();
				intent.putExtra("com.brinotro.jjg.teacher.String", activity.selectedName);
				if (activity.selectedName != null)
				{
					activity.setResult(-1, intent);
				} else
				{
					activity.setResult(0, intent);
				}
			} else
			{
				ContactSelectActivity.openChat(activity, activity.selectedName, false);
			}
			activity.finish();
			return;
		} else
		{
			activity.toaster.showMessageRes(R.string.chat_start_failed, Toast.LENGTH_LONG);
			return;
		}
	}
}
