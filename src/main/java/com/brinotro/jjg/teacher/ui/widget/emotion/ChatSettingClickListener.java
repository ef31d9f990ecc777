/*
 * Click handler that asks the MemberGrid's activity, cast to ChatSettingActivity, to send a
 * message to targetId. The cast requires the grid to belong to that activity.
 */
package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.view.View;

import com.brinotro.jjg.teacher.ui.activity.ChatSettingActivity;

final class ChatSettingClickListener implements View.OnClickListener {
    public ChatSettingClickListener(MemberGrid memberGrid, String targetId) {
        this.targetId = targetId;
        this.memberGrid = memberGrid;
    }
    
    @Override
    public final void onClick(View v) {
        ((ChatSettingActivity)memberGrid.activity).sendMessage(targetId);
    }
    
    final MemberGrid memberGrid;
    private String targetId;
}
