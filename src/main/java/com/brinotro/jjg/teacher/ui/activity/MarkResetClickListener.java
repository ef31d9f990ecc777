/*
 * Resets every subject's score on the edit screen to 0, flags each mark as changed and redraws the
 * marks.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.entity.Mark;

import java.util.List;

/**
 * 成绩重置监听器
 */
final class MarkResetClickListener implements View.OnClickListener {
    final StudentExamEditActivity activity;

    MarkResetClickListener(StudentExamEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        for (Mark mark : (List<Mark>) activity.marks) {
            mark.modify = true;
            mark.cmark = 0.0F;
        }
        StudentExamEditActivity.showMarks(activity);
        // isModified decides after the reset whether saving is allowed; the right title button and
        // the modified flag are set to match its answer.
        if (activity.isModified()) {
            activity.titleBar.setRightButtonEnabled(true);
            activity.modified = true;
            return;
        }
        else {
            activity.titleBar.setRightButtonEnabled(false);
            activity.modified = false;
            return;
        }
    }
}
