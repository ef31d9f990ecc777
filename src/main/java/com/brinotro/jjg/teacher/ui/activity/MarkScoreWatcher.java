/*
 * Checks each edit to a subject score field and writes accepted values into the matching Mark. The
 * text must be a plain decimal with at most one fractional digit and must not exceed the subject's
 * maximum in subjectIndex. Bad text is replaced by the last accepted value, and a value over the
 * maximum is replaced by the maximum.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.entity.Mark;

import java.text.DecimalFormat;

final class MarkScoreWatcher implements TextWatcher {
    final StudentExamEditActivity activity;

    /** 最后一次输入的合法值 */
    private String lastValidText;
    private EditText editText;

    MarkScoreWatcher(StudentExamEditActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        ;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 以当前输入框对应的科目序号为准
        activity.pendingIndex = ((Integer) editText.getTag()).intValue();
        String sm = s.toString().trim();
        if (null != sm) {
            // Blank text is skipped, so a field emptied by EditTextTouchListener keeps its stored
            // mark.
            try {
                // 实现功能：分数不能大于该科目的总分
                if (sm.length() > 0) {
                    // 必须是0或者非0开头的数字
                    if (!sm.matches("^((0|[1-9](\\d+)?)(\\.(\\d{1,1})?)?)$")) {
                        // The pattern accepts, for example, 0, 85, 7. and 92.5, and rejects 085,
                        // 1.25, .5 and -3. A rejected entry shows a message and restores the last
                        // accepted text with the cursor at its end.
                        activity.toaster.showMessageRes(
                                R.string.misc_score_format_exception, Toast.LENGTH_LONG);
                        editText.setText(lastValidText);
                        if (lastValidText!=null) {
                            editText.setSelection(lastValidText.length());
                        }
                        return;
                    }
                    float tempData = Float.parseFloat(sm);// 输入值
                    new StringBuilder().append(sm).append(":").append(tempData)
                            .append("mIndex:").append(activity.pendingIndex);
                    Mark m = (Mark) activity.marks.get(activity.pendingIndex);
                    float mIndex = (Float) activity.subjectIndex.get(m.subject);
                    // Example: with a maximum of 100, typing 120 shows the limit message and puts
                    // 100 in the field; the ######.# pattern prints 100.0 as 100 and 92.5 as 92.5.
                    if (tempData > mIndex) {
                        DecimalFormat df = new DecimalFormat();
                        String style = "######.#";// 还要格式化小数点后面只保留一位
                        df.applyPattern(style);
                        activity.toaster.showMessage(String.format(
                                activity.getString(R.string.misc_max_score_exception),
                                df.format(mIndex)), Toast.LENGTH_SHORT);
                        // 在此需要格式化
                        editText.setText(df.format(mIndex));
                        lastValidText = df.format(mIndex);
                        if (lastValidText!=null) {
                            editText.setSelection(lastValidText.length());
                        }
                    } else {
                        lastValidText = sm;
                        // Records changed values, including zero, and an explicit zero on an
                        // untouched zero mark so it counts as entered.
                        if ((tempData != m.cmark)
                                || ((m.modify == false) && (tempData == 0f) && (m.cmark == 0f))) {
                            m.cmark = tempData;
                            m.modify = true;
                            activity.titleBar.setRightButtonEnabled(true);
                            activity.modified = true;
                        }
                    }
                }
            } catch (NumberFormatException e) {
                // Any parse failure shows the format message and empties the field.
                activity.toaster.showMessageRes(R.string.misc_score_format_exception,
                        Toast.LENGTH_SHORT);
                editText.setText("");
            }
        }
    }
}
