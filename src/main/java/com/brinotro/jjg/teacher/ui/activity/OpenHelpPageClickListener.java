/*
 * Opens the group-creation help page in WebViewActivity, passing a two-element array of title and
 * asset URL under the String extra key.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;
import com.brinotro.jjg.teacher.R;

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
		String s = (new StringBuilder("file:///android_asset/")).append(activity.getString(R.string.create_group_help_file)).toString();
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("com.brinotro.jjg.teacher.String", (new String[] {
			activity.getString(R.string.create_group_help_title), s
		}));
		activity.startActivity2(intent, false);
	}
}
