/*
 * On touch release in a score field, stores the field's subject index on the edit screen and
 * empties the field.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 成绩编辑框触摸监听器，用于获取当前EditText
 */
final class EditTextTouchListener implements View.OnTouchListener {
    final StudentExamEditActivity activity;

    EditTextTouchListener(StudentExamEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 抬起时记录当前编辑的科目序号并清空输入框
            if (view instanceof EditText) {
                // The view's tag must be an Integer index into the activity's marks list.
                activity.pendingIndex = ((Integer) view.getTag()).intValue();
                ((EditText) view).setText("");
            }
        }
        // Returning false leaves the touch unconsumed, so the EditText still handles it as usual.
        return false;
    }
}
