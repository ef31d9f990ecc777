/*
 * Handles a choice in the member options dialog. The clicked row index picks a string resource id
 * from the option list given at construction, and that id chooses which MemberManageActivity
 * action runs for the stored member account. Permission options rebuild the member's permission
 * value from the group's current value, and the dialog is dismissed after every choice, unknown
 * ones included.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

import com.brinotro.jjg.teacher.R;

import java.util.List;

final class MemberPermissionDialogListener implements DialogInterface.OnClickListener {

    final MemberManageActivity activity;

    private String memberAccount;

    private List permissionOptions;

    public MemberPermissionDialogListener(MemberManageActivity activity, String memberAccount, List permissionOptions) {
        this.activity = activity;
        this.memberAccount = memberAccount;
        this.permissionOptions = permissionOptions;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Bit 2 is the comment permission and bit 8 the post permission; each option changes one
        // bit and keeps the other.
        int origPerm = activity.group.getUserPermission(memberAccount);
        // The list must hold Integer resource ids in the same order as the dialog rows, because
        // which indexes it directly.
        int clickedOption = (Integer) permissionOptions.get(which);
        switch (clickedOption) {
            case R.string.pms_allow_join:
                activity.updateMemberPermission(memberAccount, (origPerm & 8) | 2);
                break;
            case R.string.pms_allow_kick:
                activity.updateMemberPermission(memberAccount, (origPerm & 2) | 8);
                break;
            case R.string.pms_remove_member:
                activity.removeMember(memberAccount);
                break;
            case R.string.pms_transfer_ownership:
                activity.addAdmin(memberAccount);
                break;
            case R.string.pms_deny_join:
                // For example, origPerm 10 gives 10 & 8 = 8, which clears bit 2 and keeps bit 8;
                // any other bits of the original value are dropped by these masks.
                activity.updateMemberPermission(memberAccount, origPerm & 8);
                break;
            case R.string.pms_deny_kick:
                activity.updateMemberPermission(memberAccount, origPerm & 2);
                break;
            case R.string.pms_sort_member:
                activity.removeAdmin(memberAccount);
                break;
            default:
                break;
        }
        dialog.dismiss();
    }
}
