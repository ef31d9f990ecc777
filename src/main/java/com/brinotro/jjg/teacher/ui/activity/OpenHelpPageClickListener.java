package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens a bundled asset page in WebViewActivity with a title and a file URL.
 */
final class OpenHelpPageClickListener
	implements android.view.View.OnClickListener
{
	final CreateGroupActivity activity;

	OpenHelpPageClickListener(CreateGroupActivity creategroupactivity)
	{
		activity = creategroupactivity;
	}

	public final void onClick(View view)
	{
		String s = (new StringBuilder("file:///android_asset/")).append(activity.getString(0x7f0a014b)).toString();
		Intent intent = new Intent(activity, WebViewActivity.class);
		// The extra is a two-item array: title first, then URL.
		intent.putExtra("com.brinotro.jjg.teacher.String", (new String[] {
			activity.getString(0x7f0a014c), s
		}));
		activity.startActivity(intent, false);
	}
}
