/*
 * Single-tap handler for a NumberPicker's increment and decrement buttons; each tap steps the
 * value by one in that direction.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.view.View;

import com.brinotro.jjg.teacher.R;

final class NumberPickerClickListener implements View.OnClickListener {
    final NumberPicker picker;

    NumberPickerClickListener(NumberPicker picker) {
        this.picker = picker;
    }

    public void onClick(View v) {
        // Outside date mode, the text field is validated and given focus before the step is
        // applied.
        if (!picker.dateMode) {
            picker.validateInput(picker.editText);
            if (!picker.editText.hasFocus()) {
                picker.editText.requestFocus();
            }
        }
        if (R.id.increment == v.getId()) {
            picker.changeValue(picker.value + 1);
        } else if (R.id.decrement == v.getId()) {
            picker.changeValue(picker.value - 1);
        }
    }
}
