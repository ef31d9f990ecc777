/*
 * Validates a NumberPicker's typed text when the field loses focus. In date mode focus changes are
 * ignored.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.view.View;

final class NumberPickerFocusListener implements View.OnFocusChangeListener {
    final NumberPicker picker;

    NumberPickerFocusListener(NumberPicker picker) {
        this.picker = picker;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (!picker.dateMode) {
            if (!hasFocus) {
                picker.validateInput(v);
            }
        }
    }
}
