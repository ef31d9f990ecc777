/*
 * Deferred member search that runs the server search only if the trimmed search box still equals
 * the text captured at creation, so searches whose text has since changed are skipped.
 */
package com.brinotro.jjg.teacher.ui.activity;

final class MemberManageSearchRunnable implements Runnable {
    final MemberManageActivity activity;
    final String text;
    MemberManageSearchRunnable(MemberManageActivity activity, String s) {
        this.activity = activity;
        this.text = s;
    }

    @Override
    public final void run() {
        if(activity.searchEdit.getText().toString().trim().equals(text))
            activity.searchMemberOnServer(text);
    }
}
