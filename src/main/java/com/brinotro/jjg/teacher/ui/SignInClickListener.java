/*
 * Answers the OK button of the 401 alert. It opens the sign-in screen with request code 1, passing
 * the current account string when one exists. It then drops the current account and closes the
 * alert.
 */
package com.brinotro.jjg.teacher.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.entity.Account;
import com.brinotro.jjg.teacher.ui.activity.SignInActivity;

final class SignInClickListener implements android.content.DialogInterface.OnClickListener {
	final UiHelper owner;

	SignInClickListener(UiHelper paramUiHelper) {
		this.owner = paramUiHelper;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		Intent localIntent = new Intent(this.owner.getContext(),
				SignInActivity.class);
		// The account is read before deleteCurrent runs, so its string can still go into the
		// extra.
		Account localAccount = AccountDao.getCurrentAccount();
		if (localAccount != null)
			localIntent.putExtra("com.brinotro.jjg.teacher.String",
					localAccount.accountString);
		this.owner.startActivityForResult(localIntent, 1);
		AccountDao.deleteCurrent();
		paramDialogInterface.dismiss();
	}
}
