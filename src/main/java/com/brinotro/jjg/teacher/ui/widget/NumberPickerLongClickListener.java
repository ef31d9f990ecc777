/*
 * Starts auto-repeat on a long press of the increment or decrement button by setting the matching
 * flag and posting the picker's change runnable.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.view.View;

import com.brinotro.jjg.teacher.R;

final class NumberPickerLongClickListener implements View.OnLongClickListener {
    final NumberPicker picker;

    NumberPickerLongClickListener(NumberPicker picker) {
        this.picker = picker;
    }

    public boolean onLongClick(View v) {
        picker.editText.clearFocus();
        if (R.id.increment == v.getId()) {
            picker.incrementing = true;
            picker.handler.post(picker.changeRunnable);
        } else if (R.id.decrement == v.getId()) {
            picker.decrementing = true;
            picker.handler.post(picker.changeRunnable);
        }
        // Returning true consumes the press, so no ordinary click follows the long click.
        return true;
    }
}
