/*
 * Lists the people invited into a group and lets the group's owner or an admin remove one of them.
 * The group id comes from an intent extra and the activity finishes when it names no stored group.
 * InviteeAdapter fills the list; item clicks go through InviteeItemClickListener to
 * showInviteeOptions, which works out the user's role and attaches an InviteeRemoveConfirmListener
 * for the chosen invitee. removeInvitee runs a kick-member request behind a wait dialog, and
 * InviteeRefreshCallback handles the result.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.request.GroupRequest;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.InviteeAdapter;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

public class InviteeActivity extends BaseActivity implements TitleAlignmentListener{
	
	private TitleActionBar titleBar;
	private ListView listView;
	private TextView emptyView;
	
	Jgroup jgroup;
	/**
	 * Recomputed from the current account each time showInviteeOptions runs.
	 */
	MemberRole role = MemberRole.ROLE_COMMON;

	
	InviteeAdapter inviteeAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitee_list);
		String jgroupId = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			jgroupId = extras.getString("com.brinotro.jjg.teacher.String");
			jgroup = JgroupDao.findJgroup(jgroupId);
		}
		// The return skips view setup when there is no usable group.
		if (jgroupId == null || jgroup == null) {
			InviteeActivity.this.finish();
			return ;
		}
		defaultTitle = getString(R.string.my_invitee);
		titleBar = (TitleActionBar) this.findViewById(R.id.title_bar);
		titleBar.setTitleBar(3,getResources().getString(R.string.btn_text_back),0,defaultTitle,null);
		titleBar.setOnActionListener(this);
		listView = (ListView) this.findViewById(R.id.invitees);
		inviteeAdapter = new InviteeAdapter(this, jgroup);
		listView.setAdapter(inviteeAdapter);
		listView.setOnItemClickListener(new InviteeItemClickListener(this));
		emptyView = (TextView) this.findViewById(R.id.empty);
	}
	
	/**
	 * The empty label shows when the adapter is missing or has no rows; onResume calls this so it
	 * matches the list on each return.
	 */
	final void updateEmptyView() {
		if (inviteeAdapter != null && inviteeAdapter.getCount() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}		
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateEmptyView();
	}


	@Override
	public final void onAlignmentChanged(TitleAlignment alignment) {
		switch(alignment){
		case LEFT:
			onBackPressed();
			break;
		}
	}

	/**
	 * Owner if the current user id equals jgroup.owner, admin if it is in jgroup.admins, else
	 * common; with no logged-in user it stays common, and common members get no dialog at all.
	 */
	static void showInviteeOptions(InviteeActivity activity, String inviteeId) {
		SafeAlertBuilder dialog = new SafeAlertBuilder(activity);
		dialog.setTitle(R.string.invitee_options_title);
		MemberRole currentRole = MemberRole.ROLE_COMMON;
		String userId = AccountDao.getCurrentUserId();
		if (userId != null) {
			if (userId.equals(activity.jgroup.owner)) {
				currentRole = MemberRole.ROLE_OWNER;
			} else if (activity.jgroup.admins != null && activity.jgroup.admins.contains(userId)) {
				currentRole = MemberRole.ROLE_ADMIN;
			}
		}
		activity.role = currentRole;
		// only the group owner and admins get the options
		if (activity.role == MemberRole.ROLE_OWNER || activity.role == MemberRole.ROLE_ADMIN) {
			dialog.setItems(R.array.invitee_options, new InviteeRemoveConfirmListener(activity, inviteeId));
			dialog.show();
		}
	}

	static void removeInvitee(InviteeActivity activity, String inviteeId) {
		// The request identifies the group by jgroup.num, not by its id.
		TaskHandle h = TaskRunner.run(GroupRequest.kickMember(activity.jgroup.num, inviteeId),
				new InviteeRefreshCallback(activity));
		activity.addThread(h);
		activity.runTaskWithDialog(R.string.wt_remove_invitee, h);
	}

}
